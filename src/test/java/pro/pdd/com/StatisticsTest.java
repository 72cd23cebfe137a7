/*
 * Covers the home tab's statistics and notices screens against the shared stub store. The
 * statistics test adds four orders in a month no other data uses, three for business 3001 and one
 * for 2001, filters to that month with the date picker, and checks the totals, the rows per
 * status, one status's detail per invoice category, and how a chosen company and category narrow
 * the figures. The orders are removed in finally, and order gives each one an id from a static
 * counter.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import billing.stub.Store;
import host.Host;

import static org.junit.Assert.assertEquals;

/** The links of the home tab: statistics with their filters and detail, and notices. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Host host = new Host();

    @Test
    public void statisticsFollowDateCategoryAndCompanyAndOpenPerStatus() {
        App.login(host);
        // Orders of a month no other test touches: three of the outlet, one of the company above it.
        List<Store.Order> mine = new ArrayList<>();
        // Statuses and categories differ so each filter changes the sums: all four give 25.00, the
        // 3001 orders alone 18.00, and those in category 026 13.00.
        mine.add(order("3001", "1", "026", "10.00"));
        mine.add(order("3001", "1", "007", "5.00"));
        mine.add(order("3001", "10", "026", "3.00"));
        mine.add(order("2001", "6", "026", "7.00"));
        synchronized (Host.server.store()) {
            Host.server.store().orders.addAll(mine);
        }
        try {
            App.click(host, "txt_more");
            assertEquals("全部", App.text("txt_mch_selected"));
            filter(null);
            // The 4 orders total 10 + 5 + 3 + 7 = 25.00, and the two status-1 orders make up 已开票
            // with 15.00.
            assertEquals("4", App.text("txtCount"));
            assertEquals("25.00", App.text("txt_all_amount"));
            assertEquals("2 15.00", row("已开票"));
            assertEquals("1 7.00", row("作废订单"));

            // The label's parent is the list row, which performItemClick needs together with its
            // position.
            View billed = (View) App.view("已开票").getParent();
            ListView list = (ListView) App.view("listViewStatis");
            list.performItemClick(billed, list.getPositionForView(billed), 0);
            host.settle();
            assertEquals("已开票开票详情", App.text("commom_title"));
            // The detail splits 已开票 by category: 10.00 in 026, 5.00 in 007, and zero for a
            // category with no orders.
            assertEquals("1 10.00", row("电子普通发票"));
            assertEquals("1 5.00", row("纸质普通发票"));
            assertEquals("0 0.00", row("纸质专用发票"));
            host.top().finish();
            host.settle();

            App.click(host, "txt_mch_selected");
            ((NumberPicker) App.view("options1")).setValue(1);
            App.click(host, "tv_finish");
            assertEquals("上海示例商贸有限公司人民路门店", App.text("txt_mch_selected"));
            assertEquals("3", App.text("txtCount"));
            assertEquals("18.00", App.text("txt_all_amount"));

            // Adding the category keeps only the two 026 orders of 3001: 10.00 + 3.00.
            filter("电子普通发票");
            assertEquals("2", App.text("txtCount"));
            assertEquals("13.00", App.text("txt_all_amount"));
            assertEquals("1 10.00", row("已开票"));
        } finally {
            synchronized (Host.server.store()) {
                Host.server.store().orders.removeAll(mine);
            }
        }
    }

    @Test
    public void statisticsScreenReportsAFailedCompanyList() {
        App.login(host);
        App.breakServer(false);
        App.click(host, "txt_more");
        // The failed company-list request shows the error toast while the statistics screen stays
        // open.
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertEquals("开票统计", App.text("commom_title"));
    }

    @Test
    public void noticesAreListed() {
        App.login(host);
        App.click(host, "noc_txt_more");
        assertEquals("公告", App.text("commom_title"));
        RecyclerView list = (RecyclerView) App.view("rey_noctice");
        // Four notices are laid out, and the fourth is titled 系统公告.
        assertEquals(4, list.getChildCount());
        assertEquals("系统公告", ((TextView) list.getChildAt(3).findViewById(R.id.txtName)).getText().toString());
    }

    /** Opens the filter, picks March 2020 and the category (none: keep it), confirms. */
    private void filter(String category) {
        App.click(host, "txtfilter");
        App.click(host, "txt_date_start");
        ((DatePicker) App.view("mDatePicker")).updateDate(2020, 2, 1);
        App.click(host, "txt_date_end");
        ((DatePicker) App.view("mDatePicker")).updateDate(2020, 2, 31);
        // A null category leaves the current category choice unchanged.
        if (category != null) {
            App.click(host, category);
        }
        App.click(host, "btn_sure");
    }

    /** Count and amount of the statistics row with this label. */
    private static String row(String label) {
        View row = (View) App.view(label).getParent();
        return ((TextView) row.findViewById(R.id.txtCountOpen)).getText() + " "
                + ((TextView) row.findViewById(R.id.txt_all_amount_open)).getText();
    }

    /**
     * Static so ids stay distinct across tests in one run: 9170000 plus seq gives 9170001, 9170002
     * and so on.
     */
    private static int seq = 0;

    private static Store.Order order(String business, String status, String category, String amount) {
        Store.Order o = new Store.Order();
        o.id = String.valueOf(9170000 + ++seq);
        // requestNo and gatewayNo are built from the id, so each order's keys are unique as well.
        o.requestNo = "XP2020031510" + o.id;
        o.gatewayNo = "gw" + o.id;
        o.businessId = business;
        o.uniformCreditCode = "91310101MA1FPX0T24";
        o.status = status;
        o.invoiceCategoryCode = category;
        o.totalAmount = amount;
        o.createDate = "2020-03-15 10:00:00";
        return o;
    }
}
