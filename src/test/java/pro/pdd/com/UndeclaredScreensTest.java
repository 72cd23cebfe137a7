/*
 * Starts screens directly by Intent after logging in and checks each against the stub server:
 * binding a user with an SMS code, the company list and its detail, the product picker's listing,
 * search and failure handling, the invoice settings kept in shared preferences, and the
 * invoice-type screen. start opens a screen and asserts its title. The picker tests reuse
 * ProductTest's batch and names helpers and remove the batch in finally.
 */
package pro.pdd.com;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import billing.stub.Store;
import host.Host;
import pro.pdd.com.openiv.MchTypeActivity;
import pro.pdd.com.openiv.TypeDetailListActivity;
import pro.pdd.com.utils.RxRetrofitUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Screens the manifest declares but nothing in this version opens, started after logging in. */
@RunWith(RobolectricTestRunner.class)
public class UndeclaredScreensTest {
    private final Host host = new Host();

    /**
     * Checking the common title at once shows whether the intended screen is on top.
     */
    private Activity start(Class<? extends Activity> screen, String title) {
        App.login(host);
        Activity a = host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        assertEquals(title, App.text("commom_title"));
        return a;
    }

    @Test
    public void bindUserBindsAnInvoicerWithTheSmsCode() {
        App.login(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), BindUserActivity.class).putExtra("userId", "1001"));
        App.type("edit_phone", "12345");
        App.click(host, "btn_get_code");
        // A five-digit number fails the phone check before any code is sent.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String phone = "13900139001";
        App.type("edit_phone", phone);
        App.click(host, "btn_get_code");
        // The stub keeps the code it issued for each number, so the test can type the right one.
        String code = Host.server.lastSmsCode(phone);
        // The send button stays disabled after a code has been requested.
        assertFalse(App.view("btn_get_code").isEnabled());
        App.type("edit_real_name", "李四");
        // An extra digit makes the code wrong, so binding is refused and the screen stays open.
        App.type("edit_code", code + "1");
        App.click(host, "btn_sure");
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof BindUserActivity);

        App.type("edit_code", code);
        App.click(host, "btn_sure");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MainActivity);
        synchronized (Host.server.store()) {
            Store.Binding b = Host.server.store().bindings.get(Host.server.store().bindings.size() - 1);
            // The newest binding holds the userId extra, the phone, the real name and termType
            // "5".
            assertEquals(Arrays.asList("1001", phone, "李四", "5"), Arrays.asList(b.userId, b.phoneNo, b.name, b.termType));
        }
    }

    @Test
    public void companyListShowsTheBusinessAndOpensItsDetail() {
        start(MchManageActivity.class, "企业管理");
        App.type("editSearch", "不存在的企业");
        host.settle();
        // A keyword with no match empties the list.
        assertEquals(0, ((RecyclerView) App.view("recyMch")).getChildCount());
        App.type("editSearch", "人民路");
        host.settle();
        assertEquals("上海示例商贸有限公司人民路门店", App.text("txt_mch_name"));
        ((RecyclerView) App.view("recyMch")).getChildAt(0).performClick();
        host.settle();
        assertEquals("企业详情", App.text("commom_title"));
        // The detail screen receives the company's businessId as an Intent extra.
        assertEquals("3001", host.top().getIntent().getStringExtra("businessId"));
        assertEquals("人民路门店", App.text("txtmdmc"));
    }

    @Test
    public void productPickerListsAndSearches() {
        start(TypeDetailListActivity.class, "选择商品");
        assertTrue(ProductTest.names().contains("矿泉水  13.0%"));
        App.type("editSearch", "午餐");
        host.settle();
        assertEquals(Arrays.asList("午餐套餐  6.0%"), ProductTest.names());
    }

    @Test
    public void productPickerShowsTheLastKeywordAndBearsAServerThatFails() throws Exception {
        List<Store.Product> batch = ProductTest.batch();
        try {
            App.login(host);
            App.breakServer(false);
            // The screen starts while the server is broken; the base URL and service are restored
            // afterwards, so load-more on the empty list fetches the first page.
            BaseActivity a = (BaseActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), TypeDetailListActivity.class));
            System.setProperty("pdd.baseUrl", Host.server.baseUrl());
            a.pddService = RxRetrofitUtil.doGet();
            RefreshLayout layout = (RefreshLayout) App.view("refreshLayout");
            layout.autoLoadMore();
            host.advance(2000);
            RecyclerView list = (RecyclerView) App.view("recyMch");
            // Twenty rows: one full page.
            assertEquals(20, list.getAdapter().getItemCount());
            // Two keys before the first reply, the list scrolled in between.
            App.type("editSearch", "午");
            list.scrollBy(0, 3000);
            App.type("editSearch", "午餐");
            host.settle();
            // Only the 午餐 result is shown, as neither the reply for 午 nor the scroll adds rows.
            assertEquals(Arrays.asList("午餐套餐  6.0%"), ProductTest.names());

            App.breakServer(a, true);
            layout.autoLoadMore();
            host.advance(2000);
            // Load-more after breakServer(a, true), and a refresh after breakServer(a, false),
            // both end in RefreshState.None.
            assertEquals(RefreshState.None, layout.getState());
            App.breakServer(a, false);
            layout.autoRefresh();
            host.advance(2000);
            assertEquals(RefreshState.None, layout.getState());
        } finally {
            synchronized (Host.server.store()) {
                Host.server.store().products.removeAll(batch);
            }
        }
    }

    @Test
    public void invoiceSettingsAreStoredAndLinkToThePrinter() {
        start(pro.pdd.com.openiv.SettingActivity.class, "开票设置");
        App.click(host, "radioButtonOpen");
        App.click(host, "radioButtonCode");
        // After radioButtonOpen and radioButtonCode both keys read 1; the -1 default would show a
        // key never written.
        assertEquals(1, PddApplication.sharedPreferences.getInt(PddApplication.PDD_IV_SETTING_KEY, -1));
        assertEquals(1, PddApplication.sharedPreferences.getInt(PddApplication.PDD_IV_TYPE_KEY, -1));
        App.click(host, "radioButtonScan");
        // radioButtonScan turns PDD_IV_SETTING_KEY to 0.
        assertEquals(0, PddApplication.sharedPreferences.getInt(PddApplication.PDD_IV_SETTING_KEY, -1));
        App.click(host, "txtstatus");
        assertTrue(host.top() instanceof PrinterSettingActivity);
    }

    @Test
    public void invoiceTypeScreenShows() {
        start(MchTypeActivity.class, "发票类型");
        // isShown is true only when the view and every ancestor are visible.
        assertTrue(App.view("radioButtonIv").isShown());
    }
}
