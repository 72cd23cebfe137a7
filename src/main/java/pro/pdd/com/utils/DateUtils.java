package pro.pdd.com.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates for the filter popup and the statistics. Days are "yyyy-MM-dd". The text fields hold
 * what BaseActivity writes: "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", or unpadded parts such as
 * "2024-3-5 9:5"; parsing goes by the numbers, so each of these works.
 */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";

    /**
     * 今天，例如 "2024-03-05"
     */
    public static String StringData() {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date());
    }

    /**
     * 本月第一天
     */
    public static String getThisMonthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(DAY, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 本季度第一天 (1月、4月、7月或10月的1日)
     */
    public static String getThisQuarterStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / 3 * 3);
        return new SimpleDateFormat(DAY, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 本年第一天
     */
    public static String getThisYearStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return new SimpleDateFormat(DAY, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Splits a date text into its numbers as written: year, month, day, then hour, minute and
     * second when present. "2024-03-05 09:30" gives [2024, 03, 05, 09, 30].
     */
    public static List<String> getDateSplit(String date) {
        List<String> parts = new ArrayList<>();
        for (String part : date.trim().split("\\D+")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    /**
     * Compares start and end to the minute (or second when given).
     *
     * @return 1 when start is after end, 0 when equal, -1 when start is before end
     */
    public static int timeCompare(String startTime, String endTime) {
        return compareParts(startTime, endTime, 6);
    }

    /**
     * Compares start and end by day only.
     *
     * @return 1 when start is after end, 0 on the same day, -1 when start is before end
     */
    public static int timeCompare2(String startTime, String endTime) {
        return compareParts(startTime, endTime, 3);
    }

    private static int compareParts(String startTime, String endTime, int count) {
        List<String> start = getDateSplit(startTime);
        List<String> end = getDateSplit(endTime);
        for (int i = 0; i < count; i++) {
            long s = i < start.size() ? Long.parseLong(start.get(i)) : 0;
            long e = i < end.size() ? Long.parseLong(end.get(i)) : 0;
            if (s != e) {
                return s > e ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * 年月日时分秒，例如 "2024-03-05 09:30:00"
     */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * 不带秒，例如 "2024-03-05 09:30"
     */
    public static String format2(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
