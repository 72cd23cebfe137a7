/*
 * Tests tab 3's order list and its filter popup using orders created with a unique mark and then
 * back-dated in the store by createdAt. The list is narrowed by searching the mark, so other
 * tests' orders do not count. The shown count and amount are compared with values worked out from
 * the created orders. count() gives the expected number for a date range by comparing the
 * fixed-width "yyyy-MM-dd HH:mm:ss" strings, whose text order matches time order.
 */
package pro.pdd.com.ui.orderlist;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import billing.stub.Store;
import host.Host;
import pro.pdd.com.App;
import pro.pdd.com.MainActivity;
import pro.pdd.com.R;
import pro.pdd.com.utils.RxRetrofitUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The order list of tab 3 and its filter popup (BaseActivity.setTxtfilter/showPopu). */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private final Host host = new Host();
    private final String mark = "OL" + System.nanoTime();
    private MainActivity main;

    @Before
    public void login() {
        main = App.login(host);
    }

    @Test
    public void listPagesSearchesRefreshesAndFiltersByStatus() throws Exception {
        // 当天 runs to the end of the day, past the minute the filter was built.
        createdAt(App.order(main, mark, "1.00", false).gatewayNo, LocalDate.now() + " 23:59:00");
        // The orders run from 1.00 to 12.00 and total 12 × 13 / 2 = 78.00. Only 12.00 is billed,
        // so the 未开票 filter later leaves 11 orders worth 78 − 12 = 66.00.
        for (int i = 2; i <= 12; i++) {
            App.order(main, mark, i + ".00", i == 12);
        }
        App.click(host, "navigation_notifications");
        App.search(host, mark);
        assertEquals("12", App.text("txtCount"));
        assertEquals("78.00", App.text("txtAmount"));
        // The first page holds 10 rows.
        assertEquals(10, rows());
        // Load-more under each kind of server failure must still leave the list usable. After
        // pddService is restored, load-more brings the remaining 2 rows for 12 in all.
        for (boolean down : new boolean[] {false, true}) {
            App.breakServer(main, down);
            ((RefreshLayout) App.view("refreshLayout")).autoLoadMore();
            host.advance(3000);
        }
        main.pddService = RxRetrofitUtil.doGet();
        ((RefreshLayout) App.view("refreshLayout")).autoLoadMore();
        host.advance(3000);
        assertEquals(12, rows());
        // The invoice's row, scrolled off, is reused for receipts: no buyer row shows there.
        RecyclerView list = (RecyclerView) App.view("recyMch");
        // Scrolls in ten 100-pixel steps and checks every bound row: r_tai must be VISIBLE exactly
        // when the row's status is 已开票.
        for (int k = 0; k < 10; k++) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                boolean billed = ((TextView) row.findViewById(R.id.txtStatus)).getText().toString().equals("已开票");
                assertEquals(billed ? View.VISIBLE : View.GONE, row.findViewById(R.id.r_tai).getVisibility());
            }
        }
        ((RefreshLayout) App.view("refreshLayout")).autoRefresh();
        host.advance(3000);
        assertEquals(10, rows());

        App.click(host, "txtfilter");
        App.click(host, "未开票");
        App.click(host, "btn_sure");
        assertEquals("未开票数量", App.text("txtDecCount"));
        assertEquals("11", App.text("txtCount"));
        assertEquals("66.00", App.text("txtAmount"));
    }

    /** The presets send today/this month/quarter/year up to today 23:59; a custom range must not end before it starts. */
    @Test
    public void filterPresetsAndCustomRangeSendTheirDates() throws Exception {
        LocalDate today = LocalDate.now();
        LocalDate month = today.withDayOfMonth(1);
        // This is the first month of the quarter. For example, in month 5 it is (5 − 1) / 3 × 3 +
        // 1 = 4.
        LocalDate quarter = month.withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
        LocalDate year = today.withDayOfYear(1);
        // Each range edge is tested from both sides: tomorrow's first second, today's last second,
        // and each preset start with the second before it. A date must fall in or out exactly at
        // the edge.
        List<String> dates = new ArrayList<>();
        dates.add(today.plusDays(1) + " 00:00:00");
        dates.add(today + " 23:59:59");
        for (LocalDate start : new LocalDate[] {today, month, quarter, year}) {
            dates.add(start + " 00:00:00");
            dates.add(start.minusDays(1) + " 23:59:59");
        }
        for (String date : dates) {
            createdAt(App.order(main, mark, "1.00", false).gatewayNo, date);
        }
        // This is the only billed order, dated before every preset's start. Switching to
        // radioOpenDate must count exactly 1.
        createdAt(App.order(main, mark, "5.00", true).gatewayNo, year.minusDays(1) + " 12:00:00");
        App.click(host, "navigation_notifications");
        App.search(host, mark);

        String[] presets = {"本月", "本季度", "本年", "当天"};
        LocalDate[] starts = {month, quarter, year, today};
        for (int i = 0; i < presets.length; i++) {
            App.click(host, "txtfilter");
            App.click(host, presets[i]);
            App.click(host, "btn_sure");
            assertEquals(presets[i], App.text("txt_cut_date"));
            // The preset's name is also the assertion message. The expected count covers the dates
            // from the preset's start to today 23:59:59.
            assertEquals(presets[i], count(dates, starts[i] + " 00:00:00", today + " 23:59:59"), App.text("txtCount"));
        }
        App.click(host, "txtfilter");
        App.click(host, "radioOpenDate");
        App.click(host, "btn_sure");
        assertEquals("1", App.text("txtCount"));
        App.click(host, "txtfilter");
        App.click(host, "btn_reset");
        App.click(host, "btn_sure");
        // After reset, the count matches today's range.
        assertEquals(count(dates, today + " 00:00:00", today + " 23:59:59"), App.text("txtCount"));

        App.click(host, "txtfilter");
        App.click(host, "radioOrderDate");
        App.click(host, "自定义");
        // The custom range starts at the first of the month. An end the day before is refused, and
        // the popup stays open.
        assertEquals(month + " 00:00:00", App.text("txt_date_start"));
        App.click(host, "txt_date_end");
        DatePicker day = (DatePicker) App.view("mDatePicker");
        LocalDate before = month.minusDays(1);
        // DatePicker months are 0-based, hence getMonthValue() - 1.
        day.updateDate(before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
        App.click(host, "btn_sure");
        assertEquals("结束时间应大于开始时间", ShadowToast.getTextOfLatestToast());
        assertNotNull(Host.find("btn_reset"));
        day.updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        TimePicker time = (TimePicker) App.view("time_picker");
        time.setHour(23);
        time.setMinute(59);
        // The end is read back from the field after the time is set, in the form the app writes
        // it.
        String end = App.text("txt_date_end");
        App.click(host, "btn_sure");
        assertEquals(month + " 00:00:00 至 " + end, App.text("txt_cut_date"));
        assertEquals(count(dates, month + " 00:00:00", today + " 23:59:59"), App.text("txtCount"));
    }

    /**
     * Checks that l_list is visible, then counts adapter items, which are the loaded rows rather
     * than those on screen.
     */
    private int rows() {
        assertEquals(View.VISIBLE, App.view("l_list").getVisibility());
        return ((RecyclerView) App.view("recyMch")).getAdapter().getItemCount();
    }

    /**
     * Overwrites createDate on the order with this gatewayNo, under the store's lock.
     */
    private static void createdAt(String gatewayNo, String date) {
        Store store = Host.server.store();
        synchronized (store) {
            for (Store.Order o : store.orders) {
                if (o.gatewayNo.equals(gatewayNo)) {
                    o.createDate = date;
                }
            }
        }
    }

    /**
     * Counts dates d with from ≤ d ≤ to. For the 当天 range, today 23:59:59 counts and tomorrow
     * 00:00:00 does not.
     */
    private static String count(List<String> dates, String from, String to) {
        int n = 0;
        for (String d : dates) {
            n += d.compareTo(from) >= 0 && d.compareTo(to) <= 0 ? 1 : 0;
        }
        return String.valueOf(n);
    }
}
