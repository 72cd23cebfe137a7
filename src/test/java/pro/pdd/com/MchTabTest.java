/*
 * Tests the merchant tab (tab 4 of MainActivity) and the screens its rows open. It covers the
 * header values, row navigation and dialing the contact number. It also covers saving warning
 * thresholds, handing out invoice numbers from a roll, saving invoicer names and saving the QR
 * validity days. Each test logs in and opens the tab, then compares screen text with the live
 * records of outlet 3001 and roll ROLL in the stub server's store. Tests that change a record save
 * the old values and put them back in a finally block under the store lock, because the store
 * outlives the test.
 */
package pro.pdd.com;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.stub.Store;
import host.Host;
import pro.pdd.com.utils.RxRetrofitUtil;
import pro.pdd.com.ui.mch.TabFragment;
import pro.pdd.com.ui.mch.TabFragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant tab (MainActivity tab 4) and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MchTabTest {
    /**
     * These ids pick the outlet and the invoice roll whose store records the tests read and
     * change.
     */
    private static final String OUTLET = "3001";
    private static final String ROLL = "031001900112";

    private final Host host = new Host();

    private MainActivity openTab() {
        MainActivity main = App.login(host);
        App.click(host, "navigation_mch");
        return main;
    }

    @Test
    public void merchantTabShowsHeaderOpensRowsAndDialsContact() {
        MainActivity main = openTab();
        assertEquals("人民路门店", App.text("txtMchName"));
        assertEquals("到期时间：2099-12-31", App.text("txtDate"));
        assertEquals(outlet().ticketExpirationTime + "天", App.text("txtDay"));

        // Each row id is paired with the class of the screen it must open. Finishing that screen
        // and settling brings main back to the top, so the next row is on screen.
        String[][] rows = {{"r_mch_mag", "MchDetailActivity"}, {"r_mch_fp", "FPActivity"}, {"r_kaipiao", "PayeeActivity"},
            {"r_yxq", "SetStockActivity"}, {"r_up_pw", "UpdatePwActivity"}, {"r_setting", "SettingActivity"}};
        for (String[] row : rows) {
            App.click(host, row[0]);
            Activity opened = host.top();
            assertEquals(row[0], "pro.pdd.com." + row[1], opened.getClass().getName());
            opened.finish();
            host.settle();
        }
        assertEquals(main, host.top());

        App.click(host, "r_lianxiwomen");
        // Clicked without settling, so the dial intent is still recorded and can be read from the
        // main activity's shadow.
        App.view("txtCall").performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000000", dial.getDataString());
    }

    @Test
    public void companyDetailSavesWarningThresholds() {
        openTab();
        App.click(host, "r_mch_mag");
        // The three thresholds are read before any edit. Only the electronic one (026) is put
        // back, because the others must stay unchanged.
        Store.Disk disk = Host.server.store().disks.get(0);
        Integer elec = disk.warn.get("026");
        Integer ordinary = disk.warn.get("007");
        Integer special = disk.warn.get("004");
        try {
            assertEquals("91310101MA1FPX0T24", App.text("txtqybh"));
            assertEquals("人民路门店", App.text("txtmdmc"));
            assertEquals(String.valueOf(elec), App.text("editivfpyj"));
            assertEquals(String.valueOf(ordinary), App.text("editzzppyj"));
            // The fields stay read-only until txtUpdate is pressed; its label switches between
            // edit and save.
            assertFalse(App.view("editivfpyj").isEnabled());

            App.click(host, "txtUpdate");
            assertEquals("保存", App.text("txtUpdate"));
            assertTrue(App.view("editivfpyj").isEnabled());
            App.type("editivfpyj", String.valueOf(elec + 5));
            // The negative and the fractional values must not be saved; the checks below expect
            // 007 and 004 unchanged while 026 takes the new value.
            App.type("editzzppyj", "-3");
            App.type("zzzpyj", "1.5");
            App.click(host, "txtUpdate");

            assertEquals("修改", App.text("txtUpdate"));
            assertFalse(App.view("editivfpyj").isEnabled());
            synchronized (Host.server.store()) {
                assertEquals(elec + 5, (int) disk.warn.get("026"));
                assertEquals(ordinary, disk.warn.get("007"));
                assertEquals(special, disk.warn.get("004"));
            }
        } finally {
            synchronized (Host.server.store()) {
                disk.warn.put("026", elec);
            }
        }
    }

    @Test
    public void distributesInvoicesFromARollAndRefusesBadQuantities() {
        openTab();
        App.click(host, "r_mch_fp");
        Store.Roll roll = roll();
        // start is the next number to hand out, and left counts from it to the roll's end
        // inclusive. For example, start 101 and end 200 give 100.
        long start = Long.parseLong(next(roll));
        int left = (int) (Long.parseLong(roll.endInvoiceNo) - start + 1);
        View row = row(TabFragment.class, ROLL);
        assertEquals("电子发票", text(row, R.id.txtName));
        assertEquals("未分发", text(row, R.id.txtIvStatus));
        assertEquals(no(start), text(row, R.id.txtIvStartCode));
        assertEquals(left + "张", text(row, R.id.txtIvNum));

        row.findViewById(R.id.benFF).performClick();
        host.settle();
        assertEquals(String.valueOf(left), App.text("editNum"));
        // The bad inputs are empty, one more than left, zero, and a number too large for an int.
        // The toast is reset before each attempt, so a leftover toast cannot pass the check.
        for (String bad : new String[] {"", String.valueOf(left + 1), "0", "99999999999"}) {
            App.type("editNum", bad);
            ShadowToast.reset();
            App.click(host, "txtSure");
            assertEquals(bad, "请输入正确数量", ShadowToast.getTextOfLatestToast());
        }
        // No refused quantity moved the roll forward.
        assertEquals(no(start), next(roll));

        App.breakServer((FPActivity) host.top(), false);
        App.type("editNum", "3");
        App.click(host, "txtSure");
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        // The failure must also close the loading dialog, which is found by its text.
        assertNull("loading left up", Host.find("正在分发..."));
        ((FPActivity) host.top()).pddService = RxRetrofitUtil.doGet();
        row.findViewById(R.id.benFF).performClick();
        host.settle();
        App.type("editNum", "3");
        App.click(host, "txtSure");
        // The first and last numbers handed out are 8-digit and zero-padded. For example, start
        // 101 gives 00000101-00000103.
        assertEquals("分发成功：" + no(start) + "-" + no(start + 2) + "，共3张", ShadowToast.getTextOfLatestToast());
        assertEquals(no(start + 3), next(roll));
        // The row is looked up again because the list is redrawn after the distribution.
        row = row(TabFragment.class, ROLL);
        assertEquals(no(start + 3), text(row, R.id.txtIvStartCode));
        assertEquals((left - 3) + "张", text(row, R.id.txtIvNum));

        ((View) App.view("分发记录").getParent()).performClick();
        host.settle();
        // The record row is found by its first number, which is where the distribution began.
        row = row(TabFragment2.class, no(start));
        assertEquals(no(start + 2), text(row, R.id.txtIvEndCode));
        assertEquals("3张", text(row, R.id.txtIvNum));
        assertEquals("已分发", text(row, R.id.txtIvStatus));
    }

    @Test
    public void invoicerNamesAreSavedAndTheScreenCloses() {
        MainActivity main = openTab();
        App.click(host, "r_kaipiao");
        Store.Business b = outlet();
        // The old names are kept so the finally block can restore the shared outlet record.
        String[] old = {b.payee, b.checker, b.drawer};
        try {
            assertEquals(old[0], App.text("editpayee"));
            assertEquals(old[2], App.text("editdrawer"));
            // A blank name is refused, and the stored drawer is left as it was.
            App.type("editdrawer", " ");
            App.click(host, "btn_Save");
            assertEquals("请输入开票人", ShadowToast.getTextOfLatestToast());
            assertEquals(old[2], b.drawer);

            App.type("editpayee", "赵收款");
            App.type("editchecker", "钱复核");
            // The saved value is expected trimmed of its surrounding spaces.
            App.type("editdrawer", " 孙开票 ");
            App.click(host, "btn_Save");
            assertEquals(main, host.top());
            synchronized (Host.server.store()) {
                assertEquals("赵收款", b.payee);
                assertEquals("钱复核", b.checker);
                assertEquals("孙开票", b.drawer);
            }
            App.click(host, "r_kaipiao");
            assertEquals("赵收款", App.text("editpayee"));
            // After a save has closed the screen, the other rows must still open their screens.
            host.top().finish();
            host.settle();
            App.click(host, "r_mch_mag");
            assertEquals("MchDetailActivity", host.top().getClass().getSimpleName());
        } finally {
            synchronized (Host.server.store()) {
                b.payee = old[0];
                b.checker = old[1];
                b.drawer = old[2];
            }
        }
    }

    @Test
    public void qrValidityDaysAreSavedAndShownOnTheTab() {
        MainActivity main = openTab();
        App.click(host, "r_yxq");
        Store.Business b = outlet();
        int days = b.ticketExpirationTime;
        try {
            assertEquals(String.valueOf(days), App.text("editDay"));
            App.type("editDay", "");
            App.click(host, "btn_Save");
            // An empty value is refused before any call.
            assertEquals("请输入有效期", ShadowToast.getTextOfLatestToast());

            App.type("editDay", String.valueOf(days + 15));
            App.click(host, "btn_Save");
            assertEquals(main, host.top());
            assertEquals(days + 15, b.ticketExpirationTime);
            assertEquals("d", b.ticketExpirationTimeUnit);
            // The tab shows the new days as soon as the screen closes, without reopening.
            assertEquals((days + 15) + "天", App.text("txtDay"));
        } finally {
            synchronized (Host.server.store()) {
                b.ticketExpirationTime = days;
            }
        }
    }

    /**
     * Returns the live store record, so later reads see the server's changes. Fails the test with
     * an AssertionError if no outlet has the id.
     */
    private static Store.Business outlet() {
        synchronized (Host.server.store()) {
            for (Store.Business b : Host.server.store().businesses) {
                if (b.id.equals(OUTLET)) {
                    return b;
                }
            }
        }
        throw new AssertionError("no outlet " + OUTLET);
    }

    /**
     * Returns the live store record for ROLL, or fails the test if the store has no such roll.
     */
    private static Store.Roll roll() {
        synchronized (Host.server.store()) {
            for (Store.Roll r : Host.server.store().rolls) {
                if (r.invoiceCode.equals(ROLL)) {
                    return r;
                }
            }
        }
        throw new AssertionError("no roll " + ROLL);
    }

    /**
     * nextInvoiceNo is null until a distribution has been made; until then the roll's first number
     * is the next one.
     */
    private static String next(Store.Roll r) {
        synchronized (Host.server.store()) {
            return r.nextInvoiceNo != null ? r.nextInvoiceNo : r.startInvoiceNo;
        }
    }

    /**
     * Zero-pads to 8 digits, for example 101 becomes 00000101. Longer numbers are kept whole.
     */
    private static String no(long n) {
        return String.format("%08d", n);
    }

    /** The list row of the FPActivity tab that shows this text. */
    private View row(Class<? extends Fragment> tab, String text) {
        for (Fragment f : ((FPActivity) host.top()).getSupportFragmentManager().getFragments()) {
            View v = tab.isInstance(f) ? withText(f.getView(), text) : null;
            while (v != null && v.findViewById(R.id.txtIvNum) == null) {
                v = (View) v.getParent();
            }
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError(text + " is not listed:\n" + Host.screen());
    }

    /**
     * Searches depth first, checking the view itself before its children. contentEquals also
     * matches styled text.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
