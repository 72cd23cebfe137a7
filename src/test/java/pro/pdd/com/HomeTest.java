/*
 * Tests the home tab after login: today's order counts per status, the pie chart built from them,
 * and the invoice stock list with its low-stock tips. It also checks the merchant record and
 * dictionary cached in shared preferences, and that switching tabs while calls are pending does no
 * harm. Orders a test adds to the stub server's store are remembered and removed after the test.
 * Expected figures are recomputed from the same store, so the checks hold whatever seeded orders
 * it already contains.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import billing.stub.Store;
import host.Host;
import pro.pdd.com.bean.MchListInfo;
import pro.pdd.com.bean.RateListInfo;
import pro.pdd.com.utils.DateUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Status codes in the order of the four count fields (txtOpen, txtnoOpen, txtRed, txtNull) and
     * of the chart's slices.
     */
    private static final String[] STATUSES = {"1", "10", "4", "6"};
    private final Host host = new Host();
    /**
     * The store is shared with the server thread, so every read and write here holds its lock.
     */
    private final Store store = Host.server.store();
    /**
     * Only these orders are removed afterwards, so seeded orders and other tests' counts are left
     * alone.
     */
    private final List<Store.Order> arranged = new ArrayList<>();

    @After
    public void dropArranged() {
        synchronized (store) {
            store.orders.removeAll(arranged);
        }
    }

    private void arrange(String status) {
        Store.Order o = new Store.Order();
        // The ids run home0, home1, and so on, from the list size, and are unique within a test.
        o.id = "home" + arranged.size();
        o.businessId = "3001";
        o.uniformCreditCode = "91310101MA1FPX0T24";
        o.invoiceCategoryCode = "026";
        o.status = status;
        // Dated now so that both the home tab and today() count the order as today's.
        o.createDate = DateUtils.format(new java.util.Date());
        o.totalAmount = "10.00";
        arranged.add(o);
        synchronized (store) {
            store.orders.add(o);
        }
    }

    /** Today's orders of the outlet with this status, or all of them for null. */
    private int today(String status) {
        // Counts store orders for the logged-in outlet (PddApplication.busID) whose createDate
        // starts with today's date string. It must run after login, which sets busID. For example,
        // with no seeded orders today and the three arranged in the chart test, today("1") is 2,
        // today("10") is 1 and today(null) is 3.
        int n = 0;
        synchronized (store) {
            for (Store.Order o : store.orders) {
                if (o.businessId.equals(PddApplication.busID) && o.createDate.startsWith(DateUtils.StringData())
                        && (status == null || status.equals(o.status))) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Tabs are left while their calls are under way: answers and failures arrive after they are gone. */
    @Test
    public void callsEndingAfterTheirTabIsGoneAreDropped() throws Exception {
        // The test asserts nothing: it passes if answers and failures reaching tabs that have gone
        // away throw nothing.
        MainActivity main = App.login(host);
        // This is the child manager of the navigation host. executePendingTransactions on it makes
        // a tab switch happen at once, without settling the host.
        FragmentManager tabs = main.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager();
        App.click(host, "navigation_dashboard");
        App.type("editTaiTou", "某某公司");
        // The buyer lookup is answered once the issuing tab is gone.
        for (String tab : new String[] {"navigation_notifications", "navigation_home"}) {
            // The tabs are clicked without host.settle, so the buyer lookup from editTaiTou stays
            // unanswered until the dashboard tab has been replaced twice.
            App.view(tab).performClick();
            tabs.executePendingTransactions();
        }
        host.settle();

        // Every call the tabs start from here on hangs on the silent port. After main is finished,
        // closing the socket fails them all at once.
        ServerSocket silent = App.holdCalls(main);
        for (String tab : new String[] {"navigation_notifications", "navigation_mch", "navigation_dashboard", "navigation_home"}) {
            App.click(host, tab);
        }
        main.finish();
        host.settle();
        silent.close();
        host.settle();
    }

    @Test
    public void showsTodaysCountsChartAndStockAndCachesMerchantAndDictionary() {
        // Arranged before login so the home tab's first load already includes them.
        arrange("1");
        arrange("1");
        arrange("10");
        App.login(host);

        assertEquals(String.valueOf(today(null)), App.text("textView2"));
        String[] shown = {App.text("txtOpen"), App.text("txtnoOpen"), App.text("txtRed"), App.text("txtNull")};
        // The chart's data is read from its field named "data".
        PieData chart = ReflectionHelpers.getField(App.view("pic_chart"), "data");
        List<PieEntry> slices = chart.getDataSet().getEntries();
        for (int i = 0; i < STATUSES.length; i++) {
            assertEquals(String.valueOf(today(STATUSES[i])), shown[i]);
            // Slice i must match STATUSES[i]. A delta of 0 requires the exact count.
            assertEquals(today(STATUSES[i]), slices.get(i).getValue(), 0f);
        }

        Store.Disk disk = store.disks.get(0);
        // Rows cover every category with a warning threshold or any stock. The TreeSet sorts them,
        // and the adapter is expected to list them in that ascending order.
        TreeSet<String> categories = new TreeSet<>(disk.warn.keySet());
        for (Store.Segment s : disk.stock) {
            categories.add(s.invoiceCategoryCode);
        }
        ListAdapter rows = ((android.widget.ListView) App.view("myListView")).getAdapter();
        assertEquals(categories.size(), rows.getCount());
        int i = 0;
        for (String c : categories) {
            long stock = 0;
            for (Store.Segment s : disk.stock) {
                if (s.invoiceCategoryCode.equals(c)) {
                    // Each segment counts its numbers from next to end inclusive. For example,
                    // next 00000101 and end 00000200 give 100; segments of one category are
                    // summed.
                    stock += Long.parseLong(s.end) - Long.parseLong(s.next) + 1;
                }
            }
            View row = rows.getView(i++, null, null);
            assertEquals(stock + "张", ((TextView) row.findViewById(R.id.txtNumSize)).getText().toString());
            // The tip shows when stock is at or below the category's threshold. A category with no
            // threshold defaults to 0, so its tip shows only when its stock is 0.
            assertEquals(c, stock <= disk.warn.getOrDefault(c, 0) ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.txtTips).getVisibility());
        }

        MchListInfo mch = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, ""), MchListInfo.class);
        assertEquals("上海示例商贸有限公司人民路门店", mch.data.name);
        RateListInfo dict = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_TYPE, ""), RateListInfo.class);
        // The cached dictionary must hold as many entries as the store's.
        assertEquals(store.dict.size(), dict.data.size());
    }
}
