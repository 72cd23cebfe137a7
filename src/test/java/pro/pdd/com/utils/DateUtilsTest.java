package pro.pdd.com.utils;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {

    @Test
    public void rangesStartOnTheFirstDayOfMonthQuarterAndYear() {
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), DateUtils.StringData());
        assertEquals(today.withDayOfMonth(1).toString(), DateUtils.getThisMonthStart());
        int quarterMonth = (today.getMonthValue() - 1) / 3 * 3 + 1;
        assertEquals(LocalDate.of(today.getYear(), quarterMonth, 1).toString(), DateUtils.getThisQuarterStart());
        assertEquals(LocalDate.of(today.getYear(), 1, 1).toString(), DateUtils.getThisYearStart());
    }

    @Test
    public void splitsPaddedAndUnpaddedText() {
        assertEquals(Arrays.asList("2024", "03", "05", "09", "30"), DateUtils.getDateSplit("2024-03-05 09:30"));
        assertEquals(Arrays.asList("2024", "3", "5", "9", "5"), DateUtils.getDateSplit("2024-3-5 9:5"));
        assertEquals(Arrays.asList("2024", "03", "05", "09", "30", "15"), DateUtils.getDateSplit("2024-03-05 09:30:15"));
        assertEquals(Arrays.asList("2024", "03", "01"), DateUtils.getDateSplit("2024-03-01"));
    }

    @Test
    public void timeCompareOrdersByNumbersToTheMinuteOrSecond() {
        assertEquals(-1, DateUtils.timeCompare("2024-03-05 09:30", "2024-03-05 10:00"));
        assertEquals(1, DateUtils.timeCompare("2024-03-05 10:00", "2024-03-05 09:30"));
        assertEquals(0, DateUtils.timeCompare("2024-3-5 9:5", "2024-03-05 09:05"));
        assertEquals(-1, DateUtils.timeCompare("2024-3-5 9:5", "2024-03-05 09:10"));
        assertEquals(1, DateUtils.timeCompare("2024-12-31 23:59", "2024-9-1 0:0"));
        assertEquals(1, DateUtils.timeCompare("2024-03-05 09:30:01", "2024-03-05 09:30"));
    }

    @Test
    public void timeCompare2OrdersByDayOnly() {
        assertEquals(0, DateUtils.timeCompare2("2024-03-05 23:59", "2024-03-05 00:00"));
        assertEquals(-1, DateUtils.timeCompare2("2024-3-5", "2024-03-06"));
        assertEquals(1, DateUtils.timeCompare2("2025-01-01", "2024-12-31 23:59"));
    }

    @Test
    public void formatsWithAndWithoutSeconds() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, 5, 9, 7, 8);
        assertEquals("2024-03-05 09:07:08", DateUtils.format(c.getTime()));
        assertEquals("2024-03-05 09:07", DateUtils.format2(c.getTime()));
    }
}
