/*
 * Tests issuing from the dashboard tab against the stub billing server. Each test fills the form
 * through App helpers and presses print. It then finds the sent order in the shared store by a
 * unique remark and checks both the stored order and the detail screen. The store is reached
 * through the static Host.server, so it is shared across tests. Tests that change it (the outlets'
 * invoice type, the first disk's stock, products' pinned flags) put it back in finally blocks.
 * Every read or write of the store is synchronized on the store object.
 */
package pro.pdd.com.ui.openiv;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import billing.stub.Store;
import host.Host;
import pro.pdd.com.App;
import pro.pdd.com.MainActivity;
import pro.pdd.com.utils.RxRetrofitUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A receipt or an invoice issued from tab 2, by amount and category or by product rows. */
@RunWith(RobolectricTestRunner.class)
public class IssueTest {
    private final Host host = new Host();
    /**
     * This is unique per test instance, so order(mark) finds this test's order among orders that
     * other tests left in the shared store.
     */
    private final String mark = "T" + System.nanoTime();
    private final Store store = Host.server.store();

    @Test
    public void receiptFromAmountAndCategoryIsShownAsQr() throws Exception {
        MainActivity main = App.login(host);
        App.click(host, "navigation_dashboard");
        String category = App.text("txt_mch_type");
        App.type("txt_mch_amount", "88.50");
        App.type("txt_mch_remark", mark);
        // The first print is made to fail. The test expects the server-error toast and no leftover
        // loading text, then gives main a fresh service from RxRetrofitUtil.doGet() before
        // printing again.
        App.breakServer(main, false);
        App.click(host, "btnPrinter");
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertNull(Host.find("加载中..."));
        main.pddService = RxRetrofitUtil.doGet();
        App.click(host, "btnPrinter");

        // An order issued by amount is stored with status "10" and the chosen category as its main
        // commodity. The QR image on the detail screen must decode to the order's kpUrl.
        Store.Order o = order(mark);
        assertEquals("10", o.status);
        assertEquals("88.50", o.totalAmount);
        assertEquals(category, o.mainCommodityName);
        assertTrue(host.top() instanceof OpenIvDetailActivity);
        assertEquals("88.50", App.text("txt_mch_kpje"));
        assertEquals(category, App.text("txt_mch_kpxm"));
        assertEquals(mark, App.text("txt_mch_bz"));
        assertEquals(View.GONE, App.view("l_fptt").getVisibility());
        assertEquals(o.kpUrl, App.qr(host.top().findViewById(pro.pdd.com.R.id.imgQR)));
    }

    @Test
    public void invoiceForACompanyFoundByNameAndForAPerson() throws Exception {
        // Both buyers share one seller credit code. This one's name puts a city prefix before the
        // mark, while the other's name starts with the mark itself.
        Store.Buyer buyer = new Store.Buyer();
        buyer.sellerCreditCode = "91310101MA1FPX0T24";
        buyer.buyerName = "杭州" + mark + "科技有限公司";
        buyer.buyerUniformCreditCode = "91110000100000000R";
        buyer.buyerAddressTell = "杭州市西湖区1号 0571-1234567";
        buyer.buyerBankAccount = "招商银行 6225000011112222";
        Store.Buyer other = new Store.Buyer();
        other.sellerCreditCode = buyer.sellerCreditCode;
        other.buyerName = mark + "贸易有限公司";
        other.buyerUniformCreditCode = "91330106MA2CFX8K3E";
        synchronized (store) {
            store.buyers.add(buyer);
            store.buyers.add(other);
        }
        App.login(host);
        App.click(host, "navigation_dashboard");
        App.click(host, "btn_1");
        AutoCompleteTextView name = (AutoCompleteTextView) App.view("editTaiTou");
        // Both names contain the mark; the dropdown's filter keeps only the one starting with it.
        host.key(name, mark);
        host.key(name, mark.substring(0, 2));
        name.showDropDown();
        // Picking the suggestion must copy that buyer's tax code into editSh.
        pickRow(other.buyerName);
        assertEquals(other.buyerUniformCreditCode, App.text("editSh"));
        // The city prefix plus the mark makes the prefixed company the first suggestion. settle()
        // lets filtering finish before the adapter is read.
        App.type("editTaiTou", "杭州" + mark);
        host.settle();
        assertEquals(buyer.buyerName, name.getAdapter().getItem(0));
        name.showDropDown();
        pickRow(buyer.buyerName);
        assertEquals(buyer.buyerUniformCreditCode, App.text("editSh"));
        assertEquals(buyer.buyerAddressTell, App.text("editAdr"));
        assertEquals(buyer.buyerBankAccount, App.text("editbaneInfo"));
        // This is the remark that order(mark) uses to find this invoice.
        App.type("txt_mch_amount", "120");
        App.type("txt_mch_remark", mark);
        App.click(host, "btnPrinter");

        Store.Order o = order(mark);
        // This invoice's order carries status "1" and gets an invoice number, while the receipt
        // above carried "10".
        assertEquals("1", o.status);
        assertEquals(buyer.buyerName, o.buyerName);
        assertEquals(buyer.buyerUniformCreditCode, o.buyerUniformCreditCode);
        assertEquals(buyer.buyerBankAccount, o.buyerBankAccount);
        assertNotNull(o.invoiceNo);
        assertEquals(buyer.buyerName, App.text("txt_fptt"));
        assertEquals(buyer.buyerUniformCreditCode, App.text("txt_shuihao"));

        // The test goes back to the form and uses radio1, after which the name and e-mail fields
        // below are filled. The remark gets a "P" prefix so that order() cannot return the company
        // invoice.
        App.click(host, "imgBack");
        App.click(host, "radio1");
        App.type("editgeren", "王" + mark);
        App.type("editEmil", "wang@example.com");
        App.type("txt_mch_amount", "15");
        App.type("txt_mch_remark", "P" + mark);
        App.click(host, "btnPrinter");
        o = order("P" + mark);
        assertEquals("1", o.status);
        assertEquals("王" + mark, o.buyerName);
        assertEquals("wang@example.com", o.buyerEmail);
        assertEquals("王" + mark, App.text("txt_fptt"));
    }

    /** Product-rows mode (the outlet's invoiceType "2"), with the price/count/total linkage of a row. */
    @Test
    public void productRowsAreLinkedSummedAndSent() throws Exception {
        // With invoice type "2", the amount field starts read-only at 0.00 and is summed from
        // product rows. finally sets "1" back and returns the first disk's stock.
        setInvoiceType("2");
        // This holds the first disk's stock while it is emptied, so finally can restore it even if
        // an earlier assertion fails.
        List<Store.Segment> stock = new ArrayList<>();
        try {
            App.login(host);
            App.click(host, "navigation_dashboard");
            assertEquals("0.00", App.text("txt_mch_amount"));
            assertFalse(App.view("txt_mch_amount").isEnabled());
            App.click(host, "img_mch_detail");
            // Confirming a row with no product chosen is refused.
            App.click(host, "btn_sure");
            assertEquals("请选择商品信息", ShadowToast.getTextOfLatestToast());
            pick("午餐套餐");
            // After picking, the price is 28.00 and the total is also 28.00, so the count starts
            // at 1.
            assertEquals("28.00", App.text("txt_mch_price"));
            assertEquals("28.00", App.text("txt_pru_amount"));
            // Each edit recomputes the other field. A count of 3 gives 3 × 28.00 = 84.00. A total
            // of 90 divides back to a price of 90 / 3 = 30.00. A price of 12.345 is cut to 12.34,
            // not rounded to 12.35, and the total becomes 3 × 12.34 = 37.02.
            key("edit_count", "3");
            assertEquals("84.00", App.text("txt_pru_amount"));
            key("txt_pru_amount", "90");
            assertEquals("30.00", App.text("txt_mch_price"));
            key("txt_mch_price", "12.345");
            assertEquals("12.34", App.text("txt_mch_price"));
            assertEquals("37.02", App.text("txt_pru_amount"));
            App.click(host, "btn_sure");
            App.click(host, "img_mch_detail");
            pick("矿泉水");
            key("edit_count", "2");
            App.click(host, "btn_sure");
            // The first row is listed with its count as 3份. The dashboard amount is 37.02 + 4.00
            // for the two waters, giving 41.02.
            assertNotNull(Host.find("3份"));
            assertEquals("41.02", App.text("txt_mch_amount"));
            // 矿泉水 is added again with a count of 1000000, which adds 2000000.00. The sum
            // 2000041.02 must show in full. The stored order later has three rows, so the repeated
            // product is not merged.
            App.click(host, "img_mch_detail");
            pick("矿泉水");
            key("edit_count", "1000000");
            App.click(host, "btn_sure");
            assertEquals("2000041.02", App.text("txt_mch_amount"));
            // Opening the row form and backing out without confirming leaves the amount unchanged.
            App.click(host, "img_mch_detail");
            App.click(host, "imgBack");
            assertEquals("2000041.02", App.text("txt_mch_amount"));
            // A Bluetooth-off broadcast must raise exactly one toast. The toast count is compared
            // because its text is not checked.
            int toasts = ShadowToast.shownToastCount();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
            host.settle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());

            // An invoice refused for want of stock, then the same rows issued as a receipt.
            App.click(host, "btn_1");
            App.type("editTaiTou", "某公司");
            App.type("editSh", "91110000100000000R");
            synchronized (store) {
                stock.addAll(store.disks.get(0).stock);
                store.disks.get(0).stock.clear();
            }
            App.click(host, "btnPrinter");
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("库存不足"));
            // btn_0 issues the same rows as a receipt despite the empty stock. The sent rows must
            // keep the form's values.
            App.click(host, "btn_0");
            App.type("txt_mch_remark", mark);
            App.click(host, "btnPrinter");

            Store.Order o = order(mark);
            assertEquals("2000041.02", o.totalAmount);
            assertEquals(3, o.infos.size());
            // The first row keeps the truncated price 12.34, the count 3 and the total 37.02.
            assertEquals("12.34", o.infos.get(0).commodityPrice);
            assertEquals("午餐套餐", o.infos.get(0).commodityName);
            assertEquals("3", o.infos.get(0).commodityQuantity);
            assertEquals("37.02", o.infos.get(0).commodityAmount);
            assertEquals("矿泉水", o.infos.get(1).commodityName);
            assertEquals("4.00", o.infos.get(1).commodityAmount);
        } finally {
            setInvoiceType("1");
            synchronized (store) {
                store.disks.get(0).stock.addAll(stock);
            }
        }
    }

    /** A row priced in a locale that writes decimals with a comma, then its price's first digit deleted. */
    @Test
    public void productRowKeepsTheShownValues() throws Exception {
        // The JVM default locale changes only after the row form is open. It is restored in
        // finally, together with invoice type "1".
        setInvoiceType("2");
        Locale locale = Locale.getDefault();
        try {
            App.login(host);
            App.click(host, "navigation_dashboard");
            App.click(host, "img_mch_detail");
            Locale.setDefault(Locale.GERMANY);
            pick("午餐套餐");
            key("edit_count", "3");
            // Totals keep a dot as the decimal mark under the German locale.
            assertEquals("84.00", App.text("txt_pru_amount"));
            EditText price = (EditText) App.view("txt_mch_price");
            // Deleting the first character of the price 28.00 leaves 8.00, so the total follows as
            // 3 × 8.00 = 24.00. The dashboard row must show that same 24.00 after confirming.
            price.setSelection(1);
            price.getText().delete(0, 1);
            host.settle();
            assertEquals("24.00", App.text("txt_pru_amount"));
            App.click(host, "btn_sure");
            assertEquals("24.00", App.text("txt_proAmount"));
        } finally {
            Locale.setDefault(locale);
            setInvoiceType("1");
        }
    }

    @Test
    public void issuingRefusesIncompleteInput() {
        // Products pinned with topFlag "1" are unpinned, so the category field starts at 请选择 and
        // the category refusal can be reached. finally pins them again.
        List<Store.Product> pinned = new ArrayList<>();
        synchronized (store) {
            for (Store.Product p : store.products) {
                if ("1".equals(p.topFlag)) {
                    pinned.add(p);
                    p.topFlag = "0";
                }
            }
        }
        try {
            App.login(host);
            App.click(host, "navigation_dashboard");
            // The order count is taken first, because none of the refused attempts may add an
            // order.
            int orders = orders();
            assertEquals("请选择", App.text("txt_mch_type"));
            refused("请输入金额");
            App.type("txt_mch_amount", "10");
            App.click(host, "btn_1");
            refused("请填写购买方名称");
            App.type("editTaiTou", "某公司");
            refused("请填写购买方税号");
            // The two tax codes differ only in their last character. ...T25 is refused as
            // malformed, while ...T24 passes on to the category check.
            App.type("editSh", "91310101MA1FPX0T25");
            refused("购买方税号格式不正确");
            App.type("editSh", "91310101MA1FPX0T24");
            refused("请选择发票类目");
            // After radio1 the form needs a name again, so the first invoice refusal returns.
            App.click(host, "radio1");
            refused("请填写购买方名称");
            assertEquals(orders, orders());
        } finally {
            synchronized (store) {
                for (Store.Product p : pinned) {
                    p.topFlag = "1";
                }
            }
        }
    }

    /**
     * Settles first so the filtered dropdown rows exist. It then clicks the row through its parent
     * ListView as a tap would, and settles again so the fields filled from the selection are in
     * place.
     */
    private void pickRow(String text) {
        host.settle();
        View row = App.view(text);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        host.settle();
    }

    /**
     * Presses print and expects the given toast while MainActivity stays on top, so no detail
     * screen has opened.
     */
    private void refused(String message) {
        App.click(host, "btnPrinter");
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof pro.pdd.com.MainActivity);
    }

    /** From the product-row form: opens the product list, searches the name and taps the row. */
    private void pick(String product) {
        App.click(host, "txt_product_name");
        App.type("editSearch", product);
        // Settles so the search filter is applied before row 0 is tapped.
        host.settle();
        App.tapRow(host, "recyMch", 0);
        assertEquals(product, App.text("txt_product_name"));
    }

    private void key(String field, String text) {
        host.key((EditText) App.view(field), text);
    }

    /**
     * Sets the type on every business in the store, so the logged-in outlet gets it whichever one
     * it is.
     */
    private void setInvoiceType(String type) {
        synchronized (store) {
            for (Store.Business b : store.businesses) {
                b.invoiceType = type;
            }
        }
    }

    private int orders() {
        synchronized (store) {
            return store.orders.size();
        }
    }

    /**
     * Returns the first stored order whose remarks equal the given text. If none matches it fails,
     * quoting the latest toast to show the app's last message.
     */
    private Store.Order order(String remarks) {
        synchronized (store) {
            for (Store.Order o : store.orders) {
                if (remarks.equals(o.remarks)) {
                    return o;
                }
            }
        }
        throw new AssertionError("no order sent; toast: " + ShadowToast.getTextOfLatestToast());
    }
}
