/*
 * Exercises the product screens against the shared stub server: the paged and searchable list with
 * its default-product choice, the add, edit and delete form with its tax-category popup and rate
 * wheel, and behaviour when requests fail. Tests that add rows to Host.server.store(), such as the
 * 21-product batch or extra tax categories, remove them in finally blocks, and the first test also
 * restores every topFlag, because other test classes use the same store. The store's lists are
 * walked and changed inside synchronized blocks on the store. The helpers names, row, choose, tap
 * and pick find views by their shown text through App.view and settle the host after each tap.
 */
package pro.pdd.com;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.stub.Store;
import host.Host;
import pro.pdd.com.openiv.AddProductDetailAct;
import pro.pdd.com.utils.RxRetrofitUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The product list and the product form with its tax-category tree and rate pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * A fresh Host for each test; Host.server and its store are static and shared across tests.
     */
    private final Host host = new Host();

    private void openProducts() {
        App.login(host);
        App.click(host, "navigation_dashboard");
        App.click(host, "txt_mch_type");
        assertEquals("商品信息", App.text("commom_title"));
    }

    @Test
    public void productsArePagedSearchedSetDefaultAndPickedForARow() {
        // Records each product's topFlag in store order, because choosing a default below changes
        // them on the server.
        List<String> flags = new ArrayList<>();
        synchronized (Host.server.store()) {
            for (Store.Product p : Host.server.store().products) {
                flags.add(p.topFlag);
            }
        }
        List<Store.Product> batch = batch();
        try {
            openProducts();
            // A row reads as the name, two spaces and the rate in percent with one decimal, so a
            // rate of 0.13 shows as 13.0%.
            assertTrue(names().containsAll(Arrays.asList("矿泉水  13.0%", "批量品21  13.0%")));

            App.type("editSearch", "批量");
            host.settle();
            // The batch's newest createDate belongs to 批量品21, and it is listed first.
            assertEquals("批量品21  13.0%", names().get(0));
            ((RefreshLayout) App.view("refreshLayout")).autoLoadMore();
            host.advance(2000);
            RecyclerView list = (RecyclerView) App.view("recyMch");
            list.scrollToPosition(20);
            host.advance(500);
            List<String> shown = names();
            assertEquals("批量品1  13.0%", shown.get(shown.size() - 1));

            App.type("editSearch", "午餐");
            host.settle();
            assertEquals(Arrays.asList("午餐套餐  6.0%"), names());
            // Tapping a row makes it the default on the server: among business 2001 only id 7002
            // then has topFlag "1" and every other product has "0".
            choose("午餐套餐  6.0%");
            assertEquals("已设为默认商品", ShadowToast.getTextOfLatestToast());
            assertEquals("午餐套餐", App.text("txt_mch_type"));
            synchronized (Host.server.store()) {
                for (Store.Product p : Host.server.store().products) {
                    if (p.businessId.equals("2001")) {
                        assertEquals(p.name, p.id.equals("7002") ? "1" : "0", p.topFlag);
                    }
                }
            }

            // Opened directly, the add form's name field leads to the product picker, and choosing
            // there fills the name, unit and price from the chosen product.
            host.start(new Intent(RuntimeEnvironment.getApplication(), AddProductDetailAct.class));
            App.click(host, "txt_product_name");
            App.type("editSearch", "技术");
            host.settle();
            choose("技术服务费  6.0%");
            assertEquals("技术服务费", App.text("txt_product_name"));
            assertEquals("次", App.text("txt_pru_danwei"));
            assertEquals("100.00", App.text("txt_mch_price"));
        } finally {
            synchronized (Host.server.store()) {
                Host.server.store().products.removeAll(batch);
                // With the batch removed, the list holds the products captured above in the same
                // order, so index i matches flags.get(i).
                for (int i = 0; i < Host.server.store().products.size(); i++) {
                    Host.server.store().products.get(i).topFlag = flags.get(i);
                }
            }
        }
    }

    @Test
    public void productIsAddedEditedAndDeletedWithTheTreeAndRatePickers() {
        openProducts();
        App.click(host, "txtAdd");
        assertEquals("新增商品", App.text("commom_title"));
        // The empty form is refused with a toast asking for a tax-office product name.
        App.click(host, "btn_sure");
        assertEquals("请选择商品名称（税务局）", ShadowToast.getTextOfLatestToast());

        App.click(host, "txt_product_name");
        // Each tap descends one level of the tax-category tree; confirming on the non-leaf 生活服务 is
        // refused, while confirming on the leaf 餐饮服务 fills the name field.
        tap("服务");
        tap("生活服务");
        App.click(host, "txtSure");
        assertEquals("请继续选择子商品", ShadowToast.getTextOfLatestToast());
        tap("餐饮服务");
        App.click(host, "txtSure");
        assertEquals("餐饮服务", App.text("txt_product_name"));
        App.click(host, "txt_sl");
        pick("6%");
        assertEquals("6%", App.text("txt_sl"));
        App.type("edit_mch_name", "测试咖啡");
        App.type("edit_spdw", "杯");
        App.click(host, "btn_sure");

        assertEquals("商品信息", App.text("commom_title"));
        Store.Product p = product("测试咖啡");
        // The saved product carries the leaf's 19-digit code, the rate as a fraction, an empty
        // price when none was typed, company id 2001 and outlet id 3001.
        assertEquals("3070201000000000000", p.taxCategoryCode);
        assertEquals("0.06", p.rate);
        assertEquals("", p.price);
        assertEquals("2001", p.businessId);
        assertEquals("3001", p.businessCommodityRel.get(0).businessId);

        // The long press is the row's own: the menu stays, no default is set.
        assertTrue(row("测试咖啡  6.0%").performLongClick());
        // The long-press menu's edit entry opens the form filled from the row.
        App.click(host, "tvEdit");
        assertEquals("编辑商品", App.text("commom_title"));
        assertEquals("测试咖啡", App.text("edit_mch_name"));
        assertEquals("", App.text("edit_price"));
        assertEquals("6%", App.text("txt_sl"));
        App.type("edit_mch_name", "测试拿铁");
        App.type("edit_price", "15");
        App.click(host, "btn_sure");
        // Renaming and adding a price keeps the tax category that was chosen earlier.
        assertEquals("3070201000000000000", product("测试拿铁").taxCategoryCode);

        assertTrue(row("测试拿铁  6.0%").performLongClick());
        App.click(host, "tvEdit");
        // The typed 15 is stored and shown as 15.00.
        assertEquals("15.00", App.text("edit_price"));
        App.click(host, "txt_product_name");
        tap("货物");
        tap("农、林、牧、渔业类产品");
        tap("稻谷");
        App.click(host, "txtSure");
        App.click(host, "txt_sl");
        pick("9%");
        App.type("edit_mch_name", "测试大米");
        App.click(host, "btn_sure");

        assertEquals("商品信息", App.text("commom_title"));
        Store.Product edited = product("测试大米");
        // The same id shows that the edit updated the row rather than adding a new one.
        assertEquals(p.id, edited.id);
        assertEquals("1010101010000000000", edited.taxCategoryCode);
        assertEquals("0.09", edited.rate);
        assertEquals("15.00", edited.price);

        row("测试大米  9.0%").performLongClick();
        // Deletion removes the product from both the store and the list.
        App.click(host, "tvDelete");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(product("测试大米"));
        assertFalse(names().contains("测试大米  9.0%"));
    }

    /** Puts 21 products 批量品1..21 (two pages of the list) into the store. */
    static List<Store.Product> batch() {
        List<Store.Product> batch = new ArrayList<>();
        // Ids are "918" plus i, so i = 21 gives "91821"; all rows belong to business 2001 with
        // rate 0.13, and callers must remove the returned list from the store afterwards.
        for (int i = 1; i <= 21; i++) {
            Store.Product p = new Store.Product();
            p.id = "918" + i;
            p.businessId = "2001";
            p.name = "批量品" + i;
            p.rate = "0.13";
            // %02d keeps the seconds two digits so string order follows time order, e.g. 09 before
            // 10, which makes 批量品21 the newest.
            p.createDate = String.format("2024-02-01 10:00:%02d", i);
            batch.add(p);
        }
        synchronized (Host.server.store()) {
            Host.server.store().products.addAll(batch);
        }
        return batch;
    }

    @Test
    public void listShowsTheLastKeywordOnceAndReloadsFromPageOne() {
        List<Store.Product> batch = batch();
        try {
            openProducts();
            RecyclerView list = (RecyclerView) App.view("recyMch");
            RefreshLayout layout = (RefreshLayout) App.view("refreshLayout");
            // Two keys before the first reply: only the last keyword's page is shown.
            App.type("editSearch", "批");
            App.type("editSearch", "批量");
            host.settle();
            // Twenty rows is one page: the reply for 批 must not be added to the one for 批量, though
            // both keywords match all 21.
            assertEquals(20, list.getAdapter().getItemCount());
            layout.autoLoadMore();
            host.advance(2000);
            // A new keyword clears the rows; the list is scrolled before the reply comes.
            App.type("editSearch", "批量品");
            list.scrollBy(0, 3000);
            host.settle();
            // Still one page of 20 after the new keyword, even though the list was scrolled before
            // the reply came.
            assertEquals(20, list.getAdapter().getItemCount());

            layout.autoLoadMore();
            host.advance(2000);
            list.scrollToPosition(0);
            host.advance(500);
            row("批量品21  13.0%").performLongClick();
            App.click(host, "tvEdit");
            App.click(host, "imgBack");
            // Returning from the edit form reloads from page one, so the 21 rows loaded earlier
            // drop back to 20.
            assertEquals(20, ((RecyclerView) App.view("recyMch")).getAdapter().getItemCount());

            layout.autoLoadMore();
            host.advance(2000);
            list.scrollToPosition(0);
            host.advance(500);
            row("批量品21  13.0%").performLongClick();
            App.click(host, "tvDelete");
            // After 批量品21 is deleted, 20 rows are shown.
            assertEquals(20, ((RecyclerView) App.view("recyMch")).getAdapter().getItemCount());
        } finally {
            synchronized (Host.server.store()) {
                Host.server.store().products.removeAll(batch);
            }
        }
    }

    @Test
    public void productScreensBearAServerThatFails() throws Exception {
        App.login(host);
        App.click(host, "navigation_dashboard");
        App.breakServer(false);
        App.click(host, "txt_mch_type");
        // Opening the list under a broken server shows 服务器异常, and the add button still opens the
        // form.
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        App.click(host, "txtAdd");
        assertEquals("新增商品", App.text("commom_title"));
        App.click(host, "imgBack");

        // The server is back: load-more with no rows yet brings the first page.
        System.setProperty("pdd.baseUrl", Host.server.baseUrl());
        BaseActivity products = (BaseActivity) host.top();
        products.pddService = RxRetrofitUtil.doGet();
        RefreshLayout layout = (RefreshLayout) App.view("refreshLayout");
        // Load-more on a list that has no rows yet brings the first page.
        layout.autoLoadMore();
        host.advance(2000);
        assertTrue(names().contains("矿泉水  13.0%"));
        App.breakServer(products, true);
        layout.autoLoadMore();
        host.advance(2000);
        // A failing load-more must leave the layout in RefreshState.None.
        assertEquals(RefreshState.None, layout.getState());

        App.breakServer(products, false);
        // Choosing and deleting both report the failure, and the row stays in the list.
        choose("矿泉水  13.0%");
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row("矿泉水  13.0%").performLongClick();
        App.click(host, "tvDelete");
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertTrue(names().contains("矿泉水  13.0%"));
        App.breakServer(false);
        row("矿泉水  13.0%").performLongClick();
        App.click(host, "tvEdit");
        // Edit still reaches the 编辑商品 form after these failures.
        assertEquals("编辑商品", App.text("commom_title"));
    }

    /**
     * The id is also used as the code, every category gets rate 0.06, and parentId links the entry
     * into the tree.
     */
    private static Store.TaxCategory category(String id, String parentId, String name) {
        Store.TaxCategory c = new Store.TaxCategory();
        c.taxCategoryId = id;
        c.parentId = parentId;
        c.taxCategoryName = name;
        c.taxCategoryShortName = name;
        c.taxCategoryCode = id;
        c.taxCategoryRate = "0.06";
        c.taxCategoryVersion = "33.0";
        return c;
    }

    @Test
    public void onlyALeafIsConfirmedAndTheConfirmedOneIsSaved() {
        // 住宿服务, a sibling of the leaf 餐饮服务, has two levels below it.
        List<Store.TaxCategory> added = Arrays.asList(category("3070301", "307", "住宿服务"),
                category("307030101", "3070301", "住宿"), category("30703010101", "307030101", "酒店住宿"));
        synchronized (Host.server.store()) {
            Host.server.store().taxCategories.addAll(added);
        }
        try {
            openProducts();
            App.click(host, "txtAdd");
            App.click(host, "txt_product_name");
            tap("服务");
            tap("生活服务");
            tap("餐饮服务");
            App.click(host, "txtSure");
            App.click(host, "txt_product_name");
            tap("住宿服务");
            App.click(host, "txtSure");
            assertEquals("请继续选择子商品", ShadowToast.getTextOfLatestToast());
            tap("住宿");
            tap("酒店住宿");
            App.click(host, "txtCancel");
            // Cancelling after descending to 酒店住宿 keeps the name confirmed before.
            assertEquals("餐饮服务", App.text("txt_product_name"));
            App.click(host, "txt_sl");
            pick("6%");
            App.type("edit_mch_name", "测试早餐");
            App.click(host, "btn_sure");
            // The saved code is the confirmed leaf's, not one from the cancelled path.
            assertEquals("3070201000000000000", product("测试早餐").taxCategoryCode);

            row("测试早餐  6.0%").performLongClick();
            App.click(host, "tvEdit");
            App.click(host, "txt_product_name");
            tap("服务");
            tap("生活服务");
            tap("餐饮服务");
            tap("住宿服务");
            // The last tap decides: a non-leaf tapped after the leaf 餐饮服务 makes confirming fail
            // again.
            App.click(host, "txtSure");
            assertEquals("请继续选择子商品", ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (Host.server.store()) {
                Host.server.store().taxCategories.removeAll(added);
                Host.server.store().products.remove(product("测试早餐"));
            }
        }
    }

    /**
     * Linear scan by name under the store lock; returns the first match, or null when none has
     * this name.
     */
    private static Store.Product product(String name) {
        synchronized (Host.server.store()) {
            for (Store.Product p : Host.server.store().products) {
                if (p.name.equals(name)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The rows the product list (recyMch) shows. */
    static List<String> names() {
        RecyclerView list = (RecyclerView) App.view("recyMch");
        List<String> names = new ArrayList<>();
        // Only attached children are read, so rows scrolled out of view are missing and tests
        // scroll first to see the last ones.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private static View row(String text) {
        RecyclerView list = (RecyclerView) App.view("recyMch");
        // App.view finds the view showing this text, and findContainingItemView climbs to the list
        // row that holds it.
        return list.findContainingItemView(App.view(text));
    }

    private void choose(String text) {
        row(text).performClick();
        host.settle();
    }

    /** Taps the entry of the tax-category popup's choice list. */
    private void tap(String text) {
        ListView list = (ListView) App.view("listValues");
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (((TextView) item).getText().toString().equals(text)) {
                // The adapter position is the first visible position plus the child index, since
                // the list may be scrolled.
                list.performItemClick(item, list.getFirstVisiblePosition() + i, 0);
                host.settle();
                return;
            }
        }
        // The failure message includes Host.screen() so the report shows what was on screen.
        throw new AssertionError(text + " is not offered:\n" + Host.screen());
    }

    /** Turns the picker's wheel to the label and confirms. */
    private void pick(String label) {
        NumberPicker wheel = (NumberPicker) App.view("options1");
        // The wheel's value is the label's index among its displayed values.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(label));
        App.click(host, "tv_finish");
    }
}
