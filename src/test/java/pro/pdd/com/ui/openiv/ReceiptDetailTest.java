/*
 * Issues a 19.90 receipt from the dashboard, then drives the detail screen's menu to mail, share
 * and save it. The order's gatewayNo is read from the last stored order right after issuing. The
 * newest mail in the stub server's outbox must carry that gatewayNo and the typed address. The
 * save goes through onShareImg(0). The newest MediaStore image row must then be a .png whose
 * content opens with bytes available.
 */
package pro.pdd.com.ui.openiv;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;

import billing.stub.Store;
import host.Host;
import pro.pdd.com.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The receipt screen OpenIvDetailActivity after issuing: e-mail, WeChat and gallery. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptDetailTest {
    private final Host host = new Host();

    @Test
    public void receiptIsMailedSharedAndSaved() throws Exception {
        App.login(host);
        App.click(host, "navigation_dashboard");
        App.type("txt_mch_amount", "19.90");
        App.click(host, "btnPrinter");
        OpenIvDetailActivity detail = (OpenIvDetailActivity) host.top();
        String gatewayNo;
        synchronized (Host.server.store()) {
            List<Store.Order> orders = Host.server.store().orders;
            // The newest stored order is taken as this test's and read under the store's lock.
            gatewayNo = orders.get(orders.size() - 1).gatewayNo;
        }

        App.click(host, "commom_img");
        App.click(host, "imgSave");
        assertEquals("请输入邮箱", App.text("title"));
        App.type("editEml", "shop@example.com");
        App.click(host, "negativeButton");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        List<Store.Mail> outbox = Host.server.outbox();
        assertEquals("shop@example.com", outbox.get(outbox.size() - 1).to);
        assertEquals(gatewayNo, outbox.get(outbox.size() - 1).gatewayNo);

        App.click(host, "commom_img");
        App.click(host, "imgShare");
        // Sharing must neither refuse the image nor leave the sheet's cancel button showing.
        assertNotEquals("图片不能分享", ShadowToast.getTextOfLatestToast());
        assertNull(Host.find("btnCancel"));

        // No control of this version saves (the sheet's left button mails); onShareImg is the entry the
        // permission dispatcher calls, with 0 for the gallery.
        detail.onShareImg(0);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        ContentResolver gallery = detail.getContentResolver();
        // moveToLast picks the row just saved. Its stream, opened by _ID, must have bytes
        // available.
        try (Cursor c = gallery.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToLast());
            assertTrue(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)).endsWith(".png"));
            Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
            try (InputStream in = gallery.openInputStream(saved)) {
                assertTrue(in.available() > 0);
            }
        }
    }
}
