/*
 * Tests the order detail screen opened from tab 3's list. Each test creates an order through
 * App.order on the logged-in main screen, and its last argument decides whether the order is
 * billed (已开票) or unbilled (未开票). open() finds the order by searching its request number and
 * tapping the row. Results are checked both on screen and in the shared store, where stored()
 * looks orders up by gatewayNo. Failure paths use App.breakServer, and the service is then
 * restored with RxRetrofitUtil.doGet() or by resetting the pdd.baseUrl property.
 */
package pro.pdd.com.ui.orderlist;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import billing.stub.Store;
import host.Host;
import pro.pdd.com.App;
import pro.pdd.com.MainActivity;
import pro.pdd.com.bean.OpenIvInfo;
import pro.pdd.com.utils.RxRetrofitUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An order opened from the list: void, red-flush, e-mail, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private final Host host = new Host();
    private final Store store = Host.server.store();
    private MainActivity main;

    @Before
    public void login() {
        main = App.login(host);
    }

    @Test
    public void voidsAnUnbilledOrder() throws Exception {
        OpenIvInfo.Data order = App.order(main, "作废测试", "12.00", false);
        App.click(host, "navigation_notifications");
        App.search(host, order.requestNo);
        // The row tap's detail load fails. The base URL property is then pointed back at the stub
        // server so that later requests reach it.
        App.breakServer(false);
        App.tapRow(host, "recyMch", 0);
        System.setProperty("pdd.baseUrl", Host.server.baseUrl());
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertNull(Host.find("正在加载..."));
        App.click(host, "imgBack");
        open(order);
        assertEquals("未开票", App.text("txt_kpzt"));
        assertEquals(order.kpUrl, App.qr(host.top().findViewById(pro.pdd.com.R.id.img_code)));
        OrderDetailActivity detail = (OrderDetailActivity) host.top();
        // On this screen, breakServer with true makes the void fail with the request_error string.
        App.breakServer(detail, true);
        App.click(host, "btnLeft");
        App.click(host, "确定");
        assertEquals(detail.getString(pro.pdd.com.R.string.request_error), ShadowToast.getTextOfLatestToast());
        detail.pddService = RxRetrofitUtil.doGet();
        App.click(host, "btnLeft");
        App.click(host, "确定");
        assertEquals("作废成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MainActivity);
        // The voided order is stored with status "6", and a search for it then counts 0.
        assertEquals("6", stored(order.gatewayNo).status);
        App.search(host, order.requestNo);
        assertEquals("0", App.text("txtCount"));
    }

    @Test
    public void redFlushesABilledOrder() throws Exception {
        OpenIvInfo.Data order = App.order(main, "红冲测试", "30.00", true);
        open(order);
        assertEquals("已开票", App.text("txt_kpzt"));
        assertEquals("红冲发票", App.text("btnLeft"));
        assertEquals("26.55", App.text("txt_hjje"));
        assertEquals("30.00", App.text("txt_jshj"));
        OrderDetailActivity detail = (OrderDetailActivity) host.top();
        // Both failure kinds are tried, and after each one the 红冲中... progress must be gone. The
        // toast checked after the loop comes from the second, true, run.
        for (boolean down : new boolean[] {false, true}) {
            App.breakServer(detail, down);
            redFlush("客户退货");
            assertNull(Host.find("红冲中..."));
        }
        assertEquals(detail.getString(pro.pdd.com.R.string.request_error), ShadowToast.getTextOfLatestToast());
        detail.pddService = RxRetrofitUtil.doGet();
        // With the first disk's stock emptied, the flush fails server-side. The screen stays open
        // and redFlag stays "0". Once the stock is back, the flush returns to MainActivity and
        // marks the original "1".
        Store.Disk disk = store.disks.get(0);
        List<Store.Segment> stock;
        synchronized (store) {
            stock = new ArrayList<>(disk.stock);
            disk.stock.clear();
        }
        redFlush("客户退货");
        assertTrue(host.top() instanceof OrderDetailActivity);
        assertEquals("0", stored(order.gatewayNo).redFlag);
        synchronized (store) {
            disk.stock.addAll(stock);
        }
        redFlush("客户退货");
        assertTrue(host.top() instanceof MainActivity);
        Store.Order original = stored(order.gatewayNo);
        assertEquals("1", original.redFlag);
        // The loop keeps the last stored order whose originalId is the original's id. That order
        // must have status "4", the negated total and the typed remark.
        Store.Order red = null;
        synchronized (store) {
            for (Store.Order o : store.orders) {
                red = original.id.equals(o.originalId) ? o : red;
            }
        }
        assertNotNull(red);
        assertEquals("4", red.status);
        assertEquals("-30.00", red.totalAmount);
        assertEquals("客户退货", red.checkRemark);
        App.search(host, red.requestNo);
        App.tapRow(host, "recyMch", 0);
        assertEquals("已红冲", App.text("txt_kpzt"));
        ImageView picture = (ImageView) App.view("img_iv");
        // Advances the host clock in 500 ms steps until the picture loads or 10 s of real time
        // pass.
        for (long end = System.currentTimeMillis() + 10000; picture.getDrawable() == null && System.currentTimeMillis() < end; ) {
            host.advance(500);
        }
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void specialInvoiceIsNotRedFlushedHere() throws Exception {
        OpenIvInfo.Data order = App.order(main, "专票测试", "20.00", true);
        // Code "028" is set in the store before the screen loads the order. Pressing the flush
        // button then shows only the 红冲提示 notice and no remark prompt.
        synchronized (store) {
            stored(order.gatewayNo).invoiceCategoryCode = "028";
        }
        open(order);
        App.click(host, "btnLeft");
        assertNotNull(Host.find("红冲提示"));
        assertNull(Host.find("请输入备注"));
    }

    @Test
    public void sharesToWeChatAndSendsByEmail() throws Exception {
        OpenIvInfo.Data order = App.order(main, "推送测试", "9.90", false);
        open(order);
        App.click(host, "btnRight");
        App.click(host, "imgShare");
        assertNotEquals("图片不能分享", ShadowToast.getTextOfLatestToast());
        assertNull(Host.find("btnCancel"));
        // After sharing, the window alpha must be back to 1, so the window does not stay dimmed.
        assertEquals(1f, host.top().getWindow().getAttributes().alpha, 0f);

        App.click(host, "btnRight");
        App.click(host, "imgSave");
        // The e-mail field comes prefilled. "boss@example" lacks a domain suffix and is refused
        // before any mail is sent.
        assertEquals("buyer@example.com", App.text("editEml"));
        App.type("editEml", "boss@example");
        App.click(host, "negativeButton");
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        App.type("editEml", "boss@example.com");
        App.click(host, "negativeButton");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        List<Store.Mail> outbox = Host.server.outbox();
        Store.Mail mail = outbox.get(outbox.size() - 1);
        assertEquals("boss@example.com", mail.to);
        assertEquals(order.gatewayNo, mail.gatewayNo);
        // The mail's HTML must contain the order's kpUrl.
        assertTrue(mail.html.contains(order.kpUrl));
    }

    @Test
    public void detailLineShowsALargeAmountExactly() throws Exception {
        // 12345678.91 must appear without exponent form or rounding.
        open(App.order(main, "大额测试", "12345678.91", false));
        assertEquals("12345678.91", App.text("txt_proAmount"));
    }

    /** 红冲 with a remark, then waits for the poll (a java.util.Timer thread, first tick at once) to end. */
    private void redFlush(String text) {
        App.click(host, "btnLeft");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The remark field is the first child of the dialog's custom frame, found through
        // android.R.id.custom.
        EditText remark = (EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        remark.setText(text);
        App.click(host, "确定");
        // Advances the host clock in 500 ms steps until the progress text is gone or 10 s of real
        // time pass. settle then runs whatever is still queued.
        for (long end = System.currentTimeMillis() + 10000; Host.find("红冲中...") != null && System.currentTimeMillis() < end; ) {
            host.advance(500);
        }
        host.settle();
    }

    /** Opens the order from tab 3, as the user does: search its number, tap the row. */
    private void open(OpenIvInfo.Data order) {
        App.click(host, "navigation_notifications");
        App.search(host, order.requestNo);
        App.tapRow(host, "recyMch", 0);
        assertTrue(host.top() instanceof OrderDetailActivity);
        // The shown serial number confirms that the tapped row is this order.
        assertEquals(order.requestNo, App.text("txt_lsh"));
    }

    /**
     * Looks the order up by gatewayNo under the store's lock and fails the test if it is absent.
     */
    private Store.Order stored(String gatewayNo) {
        synchronized (store) {
            for (Store.Order o : store.orders) {
                if (o.gatewayNo.equals(gatewayNo)) {
                    return o;
                }
            }
        }
        throw new AssertionError("no order " + gatewayNo);
    }
}
