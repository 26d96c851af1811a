/*
 * Robolectric tests of the product detail screen, reached from the home hot list or through
 * search. They cover what the screen shows from the server, size selection with its size note, the
 * folding question list, cart and buy-now with and without a login, and sharing. openFromHome and
 * openBySearch both end in openDetail. It waits until the name, the size list and the questions
 * have all loaded, so each test starts from a filled screen.
 */
package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.login.LoginActivity;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.mine.activity.CommitOrdersActivity;
import com.ixnemex.dangao.search.activity.SearchActivity;
import com.ixnemex.dangao.search.activity.SearchProductActivity;
import com.ixnemex.dangao.shop.CartItemEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProductJobsTest extends ShopTestCase {

    /** Opens a home-tab product from MainActivity and waits for its detail, sizes and questions. */
    private ProductDetailActivity openFromHome(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hot list fills from the server, so the test waits until it contains the product
        // before tapping it.
        waitUntil(() -> texts(main.findViewById(R.id.rlv_home_top_hot_list)).contains(name));
        tapRow(main.findViewById(R.id.rlv_home_top_hot_list), name);
        return openDetail(nextStarted(main));
    }

    /** Reaches a product through the home search (for products the home tab does not list). */
    private ProductDetailActivity openBySearch(String keyword, String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_home_top_search).performClick();
        SearchActivity search = open(SearchActivity.class, nextStarted(main));
        EditText box = search.findViewById(R.id.et_search_history);
        box.setText(keyword);
        // Sends the keyboard's search action, which is what starts SearchProductActivity.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        SearchProductActivity results = open(SearchProductActivity.class, nextStarted(search));
        waitUntil(() -> texts(results.findViewById(R.id.rlv_search_product_list)).contains(name));
        tapRow(results.findViewById(R.id.rlv_search_product_list), name);
        return openDetail(nextStarted(results));
    }

    private ProductDetailActivity openDetail(Intent intent) {
        ProductDetailActivity a = open(ProductDetailActivity.class, intent);
        // All three parts load separately. Waiting for just one could leave the sizes or questions
        // empty.
        waitUntil(() -> text(a, R.id.tv_product_detail_name).length() > 0
                && ((RecyclerView) a.findViewById(R.id.rlv_product_detail_chicun)).getChildCount() > 0
                && ((ViewGroup) a.findViewById(R.id.ll_product_detail_container_question)).getChildCount() > 0);
        return a;
    }

    @Test
    public void detailShowsTheProductFromTheServer() {
        ProductDetailActivity a = openFromHome("黑森林巧克力蛋糕");
        assertEquals("黑森林巧克力蛋糕", text(a, R.id.tv_product_detail_name));
        assertEquals("浓郁可可，樱桃酒香", text(a, R.id.tv_product_detail_des));
        assertTrue(text(a, R.id.tv_product_sell).matches("已售\\d+件"));
        assertEquals("¥ 198.00", text(a, R.id.tv_product_detail_price));
        // the festival price (238 > 198) brings the tip of the next festival
        assertTrue(a.findViewById(R.id.tv_product_detail_tip).isShown());
        assertTrue(text(a, R.id.tv_product_detail_tip).contains("节日价¥238"));
        // The image counter starts at the first of three images.
        assertEquals("1/3", text(a, R.id.tv_product_detail_imgnum));
        List<String> rows = texts(a.findViewById(R.id.ll_product_detail_container));
        assertTrue(rows.containsAll(Arrays.asList("商品名称", "口味", "巧克力", "规格", "6英寸 / 8英寸 / 10英寸")));
        // sizes: the first selected, then the cake's size note
        assertEquals("请选择尺寸", text(a, R.id.tv_product_detail));
        assertEquals("(已选6英寸)", text(a, R.id.tv_product_detail_gg));
        assertEquals(Arrays.asList("6英寸", "8英寸", "10英寸", "尺寸说明"),
                texts(a.findViewById(R.id.rlv_product_detail_chicun)));
    }

    @Test
    public void aTapOnASizeSelectsItAndTheNoteTogglesThePicture() {
        ProductDetailActivity a = openFromHome("黑森林巧克力蛋糕");
        View sizes = a.findViewById(R.id.rlv_product_detail_chicun);
        // A selected size is drawn in this colour, and the others are not.
        int red = a.getResources().getColor(R.color.system_color);
        tapRow(sizes, "8英寸");
        assertEquals("(已选8英寸)", text(a, R.id.tv_product_detail_gg));
        // The price follows the chosen size: 8 inches costs 268.00 against 198.00 for 6 inches.
        assertEquals("¥ 268.00", text(a, R.id.tv_product_detail_price));
        assertEquals(red, ((TextView) viewWithText(sizes, "8英寸")).getCurrentTextColor());
        assertFalse(red == ((TextView) viewWithText(sizes, "6英寸")).getCurrentTextColor());

        View picture = a.findViewById(R.id.iv_product_detail_chicun);
        // The size note is not a selectable size. Tapping it shows or hides the size picture, and
        // the selection stays at 8 inches.
        tapRow(sizes, "尺寸说明");
        assertTrue(picture.isShown());
        assertEquals("(已选8英寸)", text(a, R.id.tv_product_detail_gg));
        tapRow(sizes, "尺寸说明");
        assertFalse(picture.isShown());
    }

    @Test
    public void otherKindsOfferSpecsWithoutTheNoteAndNoTipWithoutAFestivalPrice() {
        // This product is not on the home list, so it is reached through search.
        ProductDetailActivity a = openBySearch("蜡烛", "生日蜡烛套装");
        // Products that are not cakes ask for a spec, offer their single spec, and list no size
        // note.
        assertEquals("请选择规格", text(a, R.id.tv_product_detail));
        assertEquals(Collections.singletonList("标准装"), texts(a.findViewById(R.id.rlv_product_detail_chicun)));
        assertFalse(a.findViewById(R.id.tv_product_detail_tip).isShown());
    }

    @Test
    public void twoQuestionsShowAndTheRestUnfold() {
        ProductDetailActivity a = openFromHome("黑森林巧克力蛋糕");
        LinearLayout questions = a.findViewById(R.id.ll_product_detail_container_question);
        List<String> shown = texts(questions);
        // Each question shows two texts, so four texts means two questions, with the questions at
        // indices 0 and 2.
        assertEquals(4, shown.size());
        assertEquals("蛋糕需要提前多久预订？", shown.get(0));
        assertEquals("配送范围和配送费是多少？", shown.get(2));
        TextView more = a.findViewById(R.id.tv_product_detail_more);
        assertEquals("展开查看", more.getText().toString());
        tap(more);
        assertEquals("点击收起", more.getText().toString());
        // Unfolding shows ten texts, that is five questions. Folding again restores exactly the
        // first list.
        assertEquals(10, texts(questions).size());
        tap(more);
        assertEquals("展开查看", more.getText().toString());
        assertEquals(shown, texts(questions));
    }

    @Test
    public void loggedOutCartAndBuyOfferLogin() {
        ProductDetailActivity a = openFromHome("草莓奶油蛋糕");
        // Both the cart button and the buy button must show the same login dialog when logged out.
        for (int id : new int[]{R.id.tv_product_detail_car, R.id.tv_product_detail_buy}) {
            tap(a.findViewById(id));
            AlertDialog dialog = (AlertDialog) latestDialog();
            assertEquals("您还未登录，请先登录", shadowOf(dialog).getMessage().toString());
            // The dialog's positive button opens LoginActivity.
            tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertOpens(nextStarted(a), LoginActivity.class);
        }
    }

    @Test
    public void addToCartPutsTheChosenSizeInTheUsersCart() {
        UserInfo user = login(newPhone());
        ProductDetailActivity a = openFromHome("草莓奶油蛋糕");
        tapRow(a.findViewById(R.id.rlv_product_detail_chicun), "10英寸");
        tap(a, R.id.tv_product_detail_car);
        waitToast("加入购物车成功");
        // The user's cart is read back from the server and must hold one line with the chosen
        // product, size and a count of one.
        List<CartItemEntity> cart = cartOf(user);
        assertEquals(1, cart.size());
        assertEquals("c102", cart.get(0).getProid());
        assertEquals("10英寸", cart.get(0).getFujia());
        assertEquals(1, cart.get(0).getNum());
    }

    @Test
    public void addToCartBeforeTheProductHasLoaded() {
        login(newPhone());
        // The cart is tapped while the server's answers are held, so the product has not loaded
        // yet.
        synchronized (server) { // holds the server's answers
            ProductDetailActivity a = open(ProductDetailActivity.class, new Intent(context(), ProductDetailActivity.class).putExtra("data", "c102"));
            tap(a, R.id.tv_product_detail_car);
        }
        // The toast comes only after the lock is released and the server answers.
        waitToast("加入购物车成功");
    }

    @Test
    public void buyNowOpensTheOrderWithTheProductAsTheOneItem() {
        login(newPhone());
        ProductDetailActivity a = openFromHome("芒果慕斯蛋糕");
        // Buy now passes the chosen size and a count of one into the order screen.
        tapRow(a.findViewById(R.id.rlv_product_detail_chicun), "8英寸");
        tap(a, R.id.tv_product_detail_buy);
        CommitOrdersActivity order = open(CommitOrdersActivity.class, nextStarted(a));
        ViewGroup items = order.findViewById(R.id.ll_commit_orders_container);
        // The order screen lists only this product, as a single item.
        assertEquals(1, items.getChildCount());
        List<String> item = texts(items.getChildAt(0));
        assertTrue(item.toString(), item.containsAll(Arrays.asList("芒果慕斯蛋糕", "8英寸", "数量：1件", "¥258.00")));
    }

    @Test
    public void shareFetchesOnceAndReachesEachChannel() {
        ProductDetailActivity a = openFromHome("红玫瑰花束");
        // The first share tap fetches the share data, then shows the pop-up.
        a.getImg().performClick();
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        PopupWindow pop = latestPopup();
        pop.getContentView().findViewById(R.id.ll_pop_share_wechat).performClick();
        // Picking a channel closes the pop-up, and the share result arrives as a toast.
        assertFalse(pop.isShowing());
        settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // later taps reuse the fetched share data: the pop-up opens at once, with no request
        for (int id : new int[]{R.id.ll_pop_share_wechat_f, R.id.ll_pop_share_qq}) {
            // Resetting the toasts keeps the earlier success toast from satisfying the next check.
            ShadowToast.reset();
            a.findViewById(R.id.tv_product_detail_share).performClick();
            // The pop-up is already showing right after the tap because the share data was kept
            // from the first fetch.
            assertTrue(pop.isShowing());
            ShadowLooper.idleMainLooper();
            pop.getContentView().findViewById(id).performClick();
            settle();
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }

        tap(a, R.id.tv_product_detail_share);
        pop.getContentView().findViewById(R.id.ll_pop_share_link).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String url = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // Copy link puts the product's image page URL, ending with its id f301, on the clipboard.
        assertTrue(url, url.endsWith("/index.php/Product/getProImg/proid/f301"));
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(pop.isShowing());
    }
}
