package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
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

import com.google.gson.Gson;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.http.ShopHttp;
import com.ixnemex.dangao.login.LoginActivity;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.mine.activity.CommitOrdersActivity;
import com.ixnemex.dangao.search.activity.SearchActivity;
import com.ixnemex.dangao.search.activity.SearchProductActivity;
import com.ixnemex.dangao.shop.CartItemEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProductJobsTest extends ShopTestCase {

    /** Taps the list row that shows this text (the row is the list's direct child). */
    static void tapRow(View root, String text) {
        View v = viewWithText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** A user's tap: ButterKnife takes one click a frame, so the frame passes after it. */
    static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens a home-tab product from MainActivity and waits for its detail, sizes and questions. */
    private ProductDetailActivity openFromHome(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main.findViewById(R.id.rlv_home_top_hot_list)).contains(name));
        tapRow(main.findViewById(R.id.rlv_home_top_hot_list), name);
        return open(nextStarted(main));
    }

    /** Reaches a product through the home search (for products the home tab does not list). */
    private ProductDetailActivity openBySearch(String keyword, String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_home_top_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted(main)).setup().get();
        EditText box = search.findViewById(R.id.et_search_history);
        box.setText(keyword);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        SearchProductActivity results = Robolectric.buildActivity(SearchProductActivity.class, nextStarted(search)).setup().get();
        waitUntil(() -> texts(results.findViewById(R.id.rlv_search_product_list)).contains(name));
        tapRow(results.findViewById(R.id.rlv_search_product_list), name);
        return open(nextStarted(results));
    }

    private ProductDetailActivity open(Intent intent) {
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitUntil(() -> text(a, R.id.tv_product_detail_name).length() > 0
                && ((RecyclerView) a.findViewById(R.id.rlv_product_detail_chicun)).getChildCount() > 0
                && ((ViewGroup) a.findViewById(R.id.ll_product_detail_container_question)).getChildCount() > 0);
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf((Application) context()).getLatestPopupWindow();
    }

    private static List<CartItemEntity> cartOf(UserInfo user) {
        return ServiceFactory.getInstance().createRetrofitService(ShopHttp.class)
                .getCart(new Gson().toJson(Collections.singletonMap("userid", user.getHuserID()))).blockingFirst();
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
        int red = a.getResources().getColor(R.color.system_color);
        tapRow(sizes, "8英寸");
        assertEquals("(已选8英寸)", text(a, R.id.tv_product_detail_gg));
        assertEquals("¥ 268.00", text(a, R.id.tv_product_detail_price));
        assertEquals(red, ((TextView) viewWithText(sizes, "8英寸")).getCurrentTextColor());
        assertFalse(red == ((TextView) viewWithText(sizes, "6英寸")).getCurrentTextColor());

        View picture = a.findViewById(R.id.iv_product_detail_chicun);
        tapRow(sizes, "尺寸说明");
        assertTrue(picture.isShown());
        assertEquals("(已选8英寸)", text(a, R.id.tv_product_detail_gg));
        tapRow(sizes, "尺寸说明");
        assertFalse(picture.isShown());
    }

    @Test
    public void otherKindsOfferSpecsWithoutTheNoteAndNoTipWithoutAFestivalPrice() {
        ProductDetailActivity a = openBySearch("蜡烛", "生日蜡烛套装");
        assertEquals("请选择规格", text(a, R.id.tv_product_detail));
        assertEquals(Collections.singletonList("标准装"), texts(a.findViewById(R.id.rlv_product_detail_chicun)));
        assertFalse(a.findViewById(R.id.tv_product_detail_tip).isShown());
    }

    @Test
    public void twoQuestionsShowAndTheRestUnfold() {
        ProductDetailActivity a = openFromHome("黑森林巧克力蛋糕");
        LinearLayout questions = a.findViewById(R.id.ll_product_detail_container_question);
        List<String> shown = texts(questions);
        assertEquals(4, shown.size());
        assertEquals("蛋糕需要提前多久预订？", shown.get(0));
        assertEquals("配送范围和配送费是多少？", shown.get(2));
        TextView more = a.findViewById(R.id.tv_product_detail_more);
        assertEquals("展开查看", more.getText().toString());
        tap(more);
        assertEquals("点击收起", more.getText().toString());
        assertEquals(10, texts(questions).size());
        tap(more);
        assertEquals("展开查看", more.getText().toString());
        assertEquals(shown, texts(questions));
    }

    @Test
    public void loggedOutCartAndBuyOfferLogin() {
        ProductDetailActivity a = openFromHome("草莓奶油蛋糕");
        for (int id : new int[]{R.id.tv_product_detail_car, R.id.tv_product_detail_buy}) {
            tap(a.findViewById(id));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("您还未登录，请先登录", shadowOf(dialog).getMessage().toString());
            tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        }
    }

    @Test
    public void addToCartPutsTheChosenSizeInTheUsersCart() {
        UserInfo user = login(newPhone());
        ProductDetailActivity a = openFromHome("草莓奶油蛋糕");
        tapRow(a.findViewById(R.id.rlv_product_detail_chicun), "10英寸");
        tap(a.findViewById(R.id.tv_product_detail_car));
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        List<CartItemEntity> cart = cartOf(user);
        assertEquals(1, cart.size());
        assertEquals("c102", cart.get(0).getProid());
        assertEquals("10英寸", cart.get(0).getFujia());
        assertEquals(1, cart.get(0).getNum());
    }

    @Test
    public void buyNowOpensTheOrderWithTheProductAsTheOneItem() {
        login(newPhone());
        ProductDetailActivity a = openFromHome("芒果慕斯蛋糕");
        tapRow(a.findViewById(R.id.rlv_product_detail_chicun), "8英寸");
        tap(a.findViewById(R.id.tv_product_detail_buy));
        Intent intent = nextStarted(a);
        assertEquals(CommitOrdersActivity.class.getName(), intent.getComponent().getClassName());
        CommitOrdersActivity order = Robolectric.buildActivity(CommitOrdersActivity.class, intent).setup().get();
        ViewGroup items = order.findViewById(R.id.ll_commit_orders_container);
        assertEquals(1, items.getChildCount());
        List<String> item = texts(items.getChildAt(0));
        assertTrue(item.toString(), item.containsAll(Arrays.asList("芒果慕斯蛋糕", "8英寸", "数量：1件", "¥258.00")));
    }

    @Test
    public void shareFetchesOnceAndReachesEachChannel() {
        ProductDetailActivity a = openFromHome("红玫瑰花束");
        a.getImg().performClick();
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        PopupWindow pop = latestPopup();
        pop.getContentView().findViewById(R.id.ll_pop_share_wechat).performClick();
        assertFalse(pop.isShowing());
        settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // later taps reuse the fetched share data: the pop-up opens at once, with no request
        for (int id : new int[]{R.id.ll_pop_share_wechat_f, R.id.ll_pop_share_qq}) {
            ShadowToast.reset();
            a.findViewById(R.id.tv_product_detail_share).performClick();
            assertTrue(pop.isShowing());
            ShadowLooper.idleMainLooper();
            pop.getContentView().findViewById(id).performClick();
            settle();
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }

        tap(a.findViewById(R.id.tv_product_detail_share));
        pop.getContentView().findViewById(R.id.ll_pop_share_link).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String url = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(url, url.endsWith("/index.php/Product/getProImg/proid/f301"));
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(pop.isShowing());
    }
}
