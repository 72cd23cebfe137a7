/*
 * Drives the app under Robolectric through the Bluetooth printer screen and a paper receipt print,
 * using App and Host to log in, click views by id and settle the main looper. Before each test the
 * adapter gets two bonded devices, only one of them with the printer class, and the static socket
 * and records on PddApplication are cleared. After each test the socket and the remembered printer
 * name are cleared so the next test starts without a connection. The print test captures what the
 * app writes to the shadow socket and splits it into an expected header, a QR raster decoded by
 * raster, and a fixed tail.
 */
package pro.pdd.com;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import billing.stub.Store;
import host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bluetooth printers in PrinterSettingActivity, and a receipt printed by BaseActivity.postPrinter. */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    /**
     * Bluetooth class given to devices that should be listed as printers; devices built with the
     * other classes used below are expected to stay out of the lists.
     */
    private static final int PRINTER = 0x0680;
    private final Host host = new Host();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void pairedDevices() {
        // These are static fields, so they keep their values between tests in the same JVM unless
        // reset here.
        PddApplication.records = null;
        PddApplication.bluetoothSocket = null;
        // The second bonded device has a non-printer class, which lets the test check that the
        // paired list leaves it out.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(
                device("00:11:22:33:44:01", "PT-210", PRINTER), device("00:11:22:33:44:02", "耳机", 0x0404))));
    }

    @After
    public void unplug() {
        PddApplication.bluetoothSocket = null;
        PddApplication.cutbluetoothName = null;
    }

    @Test
    public void connectsAPrinterAndPrintsTheReceiptAsEscPos() throws Exception {
        // With Bluetooth off, the settings screen keeps linContent invisible until the switch is
        // turned on.
        shadowOf(adapter).setEnabled(false);
        App.login(host);
        App.click(host, "navigation_dashboard");
        App.click(host, "radioTypezhi");
        assertEquals("蓝牙设备未链接", App.text("txt_blueStatus"));
        App.click(host, "txt_printer_status");
        assertTrue(host.top() instanceof PrinterSettingActivity);
        assertEquals(View.INVISIBLE, App.view("linContent").getVisibility());
        App.click(host, "mswitch");
        assertTrue(adapter.isEnabled());
        // The test sends the STATE_ON broadcast itself before checking that the paired list now
        // holds PT-210.
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertNotNull(Host.find("PT-210"));
        assertNull(Host.find("耳机"));
        // Two discovery results, of which only the printer-class one (XP-58) must be added.
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:11:22:33:44:03", "XP-58", PRINTER)));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:11:22:33:44:04", "手机", 0x020C)));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals("打印机搜索完成", ShadowToast.getTextOfLatestToast());
        assertNotNull(Host.find("XP-58"));
        assertNull(Host.find("手机"));
        connect("PT-210");
        App.click(host, "imgBack");
        assertEquals("PT-210", App.text("txt_printer_status"));
        assertEquals("蓝牙设备已链接", App.text("txt_blueStatus"));

        // A unique remark lets the order created by this print be found among orders that other
        // tests leave in the shared store.
        String remark = "R" + System.nanoTime();
        App.type("txt_mch_amount", "66.60");
        App.type("txt_mch_remark", remark);
        App.click(host, "btnPrinter");
        // Every order is scanned under the store's lock, and the last one with this remark is
        // kept.
        Store.Order o = null;
        synchronized (Host.server.store()) {
            for (Store.Order each : Host.server.store().orders) {
                o = remark.equals(each.remarks) ? each : o;
            }
        }
        assertNotNull(o);
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // postPrinterTest, then the receipt: reset, spacing, centre, bold, double size; title; normal, left
        head.write(bytes(0x1b, 0x40, 0x1b, 0x32, 0x1b, 0x33, 0x14, 0x1b, 0x61, 1, 0x1b, 0x45, 1, 0x1d, 0x21, 0x11, '\n'));
        head.write(bytes(0x1b, 0x40, 0x1b, 0x32, 0x1b, 0x61, 1, 0x1b, 0x45, 1, 0x1d, 0x21, 0x11));
        // Chinese text is sent GBK-encoded, so the expected bytes are built with the same charset.
        head.write("发票凭证\n\n".getBytes("GBK"));
        head.write(bytes(0x1b, 0x45, 0, 0x1d, 0x21, 0, 0x1b, 0x61, 0));
        // The fields come from the stored order, so the check matches whatever date, request
        // number, item and validity the server assigned.
        head.write(("企业名称:人民路门店\n订单金额:66.60\n订单日期:" + o.createDate + "\n小票流水号:" + o.requestNo
                + "\n开票项目:" + o.mainCommodityName + "\n有效期:" + o.loseExplain + "\n备注:" + remark
                + "\n如需开票请使用支付宝或微信扫码\n即可开票\n\n").getBytes("GBK"));
        head.write(bytes(0x1b, 0x61, 1));
        byte[] tail = "   \n热线电话：400-000-0000\n  \n  \n  \n".getBytes("GBK");
        // The shadow socket's output sink holds what the app wrote; read returns once the bytes
        // end with tail, or after 15 s.
        byte[] out = read(shadowOf(PddApplication.bluetoothSocket).getOutputStreamSink(), tail);
        int h = head.size();
        assertArrayEquals(head.toByteArray(), Arrays.copyOf(out, h));
        assertArrayEquals(tail, Arrays.copyOfRange(out, out.length - tail.length, out.length));
        // The bytes between header and tail must be a raster whose decoded QR text equals the
        // order's kpUrl.
        assertEquals(o.kpUrl, raster(Arrays.copyOfRange(out, h, out.length - tail.length)));
    }

    @Test
    public void bluetoothOffDropsThePrinterSoPaperOutputIsRefused() throws Exception {
        shadowOf(adapter).setEnabled(true);
        App.login(host);
        App.click(host, "navigation_dashboard");
        App.click(host, "radioTypezhi");
        App.click(host, "txt_printer_status");
        assertTrue(((Switch) App.view("mswitch")).isChecked());
        connect("PT-210");
        // Tapped while the search ran: its loading dialog goes too.
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertNull(Host.find("正在搜索蓝牙打印机..."));
        App.click(host, "mswitch");
        assertFalse(adapter.isEnabled());
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals("蓝牙已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, App.view("linContent").getVisibility());
        App.click(host, "imgBack");
        assertEquals("蓝牙设备未链接", App.text("txt_blueStatus"));
        App.type("txt_mch_amount", "5");
        App.click(host, "btnPrinter");
        assertEquals("请先检查打印机状态", ShadowToast.getTextOfLatestToast());
    }

    /**
     * BluetoothClass has no public constructor, so its int constructor is called by reflection to
     * set the device class.
     */
    private static BluetoothDevice device(String address, String name, int deviceClass) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        shadowOf(d).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, deviceClass)));
        return d;
    }

    private void broadcast(Intent intent) {
        host.top().sendBroadcast(intent);
        host.settle();
    }

    /** Taps the paired printer and waits for the connecting thread to report. */
    private void connect(String name) throws InterruptedException {
        ListView paired = (ListView) App.view("listview_printer");
        paired.performItemClick(App.view(name), 0, 0);
        // Polls for up to 5 s, settling the looper every 10 ms, because the connecting thread's
        // result (the 已连接 text) only appears once its posted work runs.
        for (long end = System.currentTimeMillis() + 5000; Host.find("已连接") == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            host.settle();
        }
        assertNotNull(Host.find("已连接"));
    }

    /** What the printer receives, read while the printing thread writes, up to the given tail. */
    private static byte[] read(InputStream in, byte[] tail) throws Exception {
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // The tail check runs before each read, so the loop stops right after the last write; if
        // the tail never comes, the partial bytes are returned and the later array assertions
        // fail.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            byte[] b = got.toByteArray();
            if (b.length >= tail.length && Arrays.equals(tail, Arrays.copyOfRange(b, b.length - tail.length, b.length))) {
                break;
            }
            // available() avoids blocking while the printing thread has not written yet, and the
            // count returned by read, not n, is what gets kept.
            int n = in.available();
            if (n > 0) {
                byte[] chunk = new byte[n];
                got.write(chunk, 0, in.read(chunk));
            } else {
                Thread.sleep(10);
            }
        }
        return got.toByteArray();
    }

    /**
     * Reads an ESC/POS raster image back: ESC 3 24, bands of ESC * 33 nL nH with three bytes a column
     * (top dot in the high bit) and a line feed, then ESC 2. Returns the text of the QR code it draws.
     */
    private static String raster(byte[] r) throws Exception {
        assertArrayEquals(bytes(0x1b, 0x33, 24), Arrays.copyOf(r, 3));
        int width = 0;
        int bands = 0;
        int at = 3;
        // Each band is ESC * 33, a two-byte width, width × 3 column bytes and a line feed; the
        // loop stops at the first byte that is not ESC *.
        while (r[at] == 0x1b && r[at + 1] == 0x2a) {
            assertEquals(33, r[at + 2]);
            // Width is low byte plus high byte × 256, so nL 0x90 and nH 0x01 give 144 + 256 = 400
            // columns; px below is sized from the last band's width.
            width = (r[at + 3] & 0xff) + (r[at + 4] & 0xff) * 256;
            at += 5 + width * 3;
            assertEquals('\n', r[at++]);
            bands++;
        }
        assertArrayEquals(bytes(0x1b, 0x32), Arrays.copyOfRange(r, at, r.length));
        int[] px = new int[width * bands * 24];
        for (int band = 0; band < bands; band++) {
            // Each band takes 6 + width × 3 bytes after the 3-byte prefix, and its 5-byte header
            // is skipped: with width 400, band 1's columns start at 3 + 1206 + 5 = 1214.
            int start = 3 + band * (6 + width * 3) + 5;
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < 24; y++) {
                    // Row y sits in column byte y / 8 at mask 0x80 >> (y % 8), so y = 10 reads
                    // byte 1 with mask 0x20.
                    boolean dark = (r[start + x * 3 + y / 8] & (0x80 >> (y % 8))) != 0;
                    px[(band * 24 + y) * width + x] = dark ? 0xff000000 : 0xffffffff;
                }
            }
        }
        return App.qr(px, width, bands * 24);
    }

    /**
     * Narrowing each int to a byte lets values above 0x7f and chars such as '\n' be written
     * inline.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }
}
