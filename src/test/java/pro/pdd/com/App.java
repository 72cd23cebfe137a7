package pro.pdd.com;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;

import billing.stub.Store;
import host.Host;
import pro.pdd.com.bean.OpenIvInfo;
import pro.pdd.com.utils.RxRetrofitUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Drives the app as a user does, through host.Host: find a view by id name or shown text, type, click. */
public final class App {
    public static final String ACCOUNT = billing.stub.BillingServer.ACCOUNT;
    public static final String PASSWORD = billing.stub.BillingServer.PASSWORD;

    private App() {
    }

    public static View view(String name) {
        View v = Host.find(name);
        assertNotNull(name + " is not on screen:\n" + Host.screen(), v);
        return v;
    }

    public static String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    public static void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    public static void click(Host host, String name) {
        view(name).performClick();
        host.settle();
    }

    /** Starts the app, agrees to the privacy terms and logs in with the seeded account through the captcha. */
    public static MainActivity login(Host host) {
        // Statics outlive a test here, unlike a process: no filter options, no product row handed over.
        PddApplication.dataList.clear();
        PddApplication.records = null;
        host.launch();
        click(host, "btn_Agre");
        type("edit_account", ACCOUNT);
        type("edit_pw", PASSWORD);
        click(host, "checkBox");
        click(host, "btn_login");
        type("editCode", Host.server.lastCaptchaCode());
        click(host, "btnSure");
        return (MainActivity) host.top();
    }

    /** On the login screen: types the seeded account and this password, ticks the agreement, answers the captcha. */
    public static void signIn(Host host, String password) {
        type("edit_account", ACCOUNT);
        type("edit_pw", password);
        if (!((CheckBox) view("checkBox")).isChecked()) {
            click(host, "checkBox");
        }
        click(host, "btn_login");
        type("editCode", Host.server.lastCaptchaCode());
        click(host, "btnSure");
    }

    /** Gives the seeded account its seeded password back, for tests that change it. */
    public static void restorePassword() {
        synchronized (Host.server.store()) {
            for (Store.Account a : Host.server.store().accounts) {
                if (a.loginCode.equals(ACCOUNT)) {
                    a.password = PASSWORD;
                }
            }
        }
    }

    /**
     * Points the screens made from now on at a server that answers every call with HTTP 404 and no
     * body, or (down) at a port nothing listens on, so that each call fails. The next Host mends it.
     */
    public static void breakServer(boolean down) {
        String url = Host.server.baseUrl() + "gone/";
        if (down) {
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                url = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("pdd.baseUrl", url);
    }

    /** Breaks the server for this open screen's calls alone (see breakServer). */
    public static void breakServer(BaseActivity a, boolean down) {
        breakServer(down);
        rebind(a);
    }

    /** Gives this open screen a service for where pdd.baseUrl points now, then points it back at the stub server. */
    private static void rebind(BaseActivity a) {
        a.pddService = RxRetrofitUtil.doGet();
        System.setProperty("pdd.baseUrl", Host.server.baseUrl());
    }

    /**
     * Points this open screen's calls at a port that takes them and never answers, until the
     * returned socket is closed: then they all fail on the network (onFailure) at once.
     */
    public static ServerSocket holdCalls(BaseActivity a) throws IOException {
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        System.setProperty("pdd.baseUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/api/");
        rebind(a);
        return silent;
    }

    /** Searches the order list as the keyboard's search key does. */
    public static void search(Host host, String keyword) {
        type("editSearch", keyword);
        ((EditText) view("editSearch")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
    }

    /** Taps row i of the list (a RecyclerView) named by its id. */
    public static void tapRow(Host host, String list, int i) {
        ((RecyclerView) view(list)).getChildAt(i).performClick();
        host.settle();
    }

    /** A receipt (billed false) or an invoice for the logged-in outlet, made through the app's own service. */
    public static OpenIvInfo.Data order(BaseActivity a, String item, String amount, boolean billed) throws Exception {
        OpenIvInfo.PostData p = new OpenIvInfo.PostData();
        p.businessId = PddApplication.busID;
        p.source = "3";
        p.buyerName = billed ? "测试买方有限公司" : null;
        p.buyerEmail = "buyer@example.com";
        OpenIvInfo.InvoiceInfoData line = new OpenIvInfo.InvoiceInfoData();
        line.commodityName = item;
        line.commodityAmount = amount;
        line.commodityTaxRate = "0.13";
        line.commodityQuantity = "1";
        p.selectInvoiceInfoResultMainDetails = Collections.singletonList(line);
        OpenIvInfo r = (billed ? a.pddService.openInvoice(p) : a.pddService.preAdd(p)).execute().body();
        assertEquals(r.message, 200, r.code);
        return r.data;
    }

    /** The text of the QR code in these ARGB pixels. */
    public static String qr(int[] argb, int width, int height) throws Exception {
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, argb);
        // Read as a pure code (the image is the code alone): the finder search fails on some codes.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** The text of the QR code an ImageView shows. */
    public static String qr(ImageView v) throws Exception {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return qr(px, b.getWidth(), b.getHeight());
    }
}
