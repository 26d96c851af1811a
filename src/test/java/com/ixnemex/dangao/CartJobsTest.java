package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hc.base.util.SPHelper;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.http.ShopHttp;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.mine.activity.CommitOrdersActivity;
import com.ixnemex.dangao.shop.CartItemEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartJobsTest extends ShopTestCase {

    private UserInfo user;

    /** Puts a product in the user's cart on the server, as the product screen does. */
    private void addToCart(String proid, String fujia, int num) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", user.getHuserID());
        map.put("proid", proid);
        map.put("fujia", fujia);
        map.put("num", num);
        ServiceFactory.getInstance().createRetrofitService(ShopHttp.class).addCart(new Gson().toJson(map)).blockingFirst();
    }

    /** The server's cart of the user. */
    private List<CartItemEntity> serverCart() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", user.getHuserID());
        return ServiceFactory.getInstance().createRetrofitService(ShopHttp.class).getCart(new Gson().toJson(map)).blockingFirst();
    }

    /** MainActivity with the privacy notice agreed and the cart tab shown. */
    private MainActivity cartTab(final int rows) {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacyrule_agree).performClick();
        activity.findViewById(R.id.tv_main_shop).performClick();
        waitUntil(() -> cart(activity).getChildCount() == rows && like(activity).getChildCount() > 0);
        return activity;
    }

    private static RecyclerView cart(MainActivity activity) {
        return activity.findViewById(R.id.rlv_shop_cart);
    }

    private static RecyclerView like(MainActivity activity) {
        return activity.findViewById(R.id.rlv_shop_like);
    }

    private static View row(MainActivity activity, int i) {
        return cart(activity).getChildAt(i);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap on a ButterKnife-bound view, then the frame (its listener is off until a post runs). */
    private static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theCartListsTotalsAndChecksOut() {
        user = login(newPhone());
        addToCart("c102", "6英寸", 1);
        addToCart("c101", "8英寸", 2);
        MainActivity activity = cartTab(2);
        // newest first, recommendations under it
        assertEquals("黑森林巧克力蛋糕", ((TextView) row(activity, 0).findViewById(R.id.tv_item_cart_name)).getText().toString());
        assertEquals("8英寸", ((TextView) row(activity, 0).findViewById(R.id.tv_item_cart_spec)).getText().toString());
        assertEquals("2", ((TextView) row(activity, 0).findViewById(R.id.tv_item_cart_num)).getText().toString());
        assertEquals(6, like(activity).getChildCount());
        assertTrue(activity.findViewById(R.id.ll_bottom).isShown());
        // checkout with nothing checked
        tap(activity, R.id.tv_shop_pay);
        assertEquals("您还没有选择宝贝哦", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        row(activity, 0).findViewById(R.id.cb_item_cart).performClick();
        assertEquals("合计：¥ 536.00", text(activity, R.id.tv_shop_total));
        assertEquals("去结算(1)", text(activity, R.id.tv_shop_pay));
        row(activity, 1).findViewById(R.id.cb_item_cart).performClick();
        assertEquals("合计：¥ 704.00", text(activity, R.id.tv_shop_total));
        assertEquals("去结算(2)", text(activity, R.id.tv_shop_pay));
        row(activity, 1).findViewById(R.id.cb_item_cart).performClick();

        tap(activity, R.id.tv_shop_pay);
        Intent intent = nextStarted(activity);
        assertEquals(CommitOrdersActivity.class.getName(), intent.getComponent().getClassName());
        List<CartItemEntity> sent = new Gson().fromJson(intent.getStringExtra("data"), new TypeToken<List<CartItemEntity>>() {
        }.getType());
        assertEquals(1, sent.size());
        assertEquals("c101", sent.get(0).getProid());
        CommitOrdersActivity orders = Robolectric.buildActivity(CommitOrdersActivity.class, intent).setup().get();
        settle();
        List<String> shown = texts(orders.findViewById(R.id.ll_commit_orders_container));
        assertTrue(shown.contains("黑森林巧克力蛋糕"));
        assertTrue(shown.contains("数量：2件"));
        assertFalse(shown.contains("草莓奶油蛋糕"));
    }

    @Test
    public void allChecksEveryRowAndClearsThemAgain() {
        user = login(newPhone());
        addToCart("t403", "6只", 3);
        addToCart("g503", "标准装", 1);
        MainActivity activity = cartTab(2);
        activity.findViewById(R.id.cb_shop_check).performClick();
        assertEquals("合计：¥ 154.00", text(activity, R.id.tv_shop_total));
        assertEquals("去结算(2)", text(activity, R.id.tv_shop_pay));
        assertTrue(((CheckBox) row(activity, 1).findViewById(R.id.cb_item_cart)).isChecked());
        activity.findViewById(R.id.cb_shop_check).performClick();
        assertEquals("合计：¥ 0.00", text(activity, R.id.tv_shop_total));
        assertEquals("去结算(0)", text(activity, R.id.tv_shop_pay));
        assertFalse(((CheckBox) row(activity, 0).findViewById(R.id.cb_item_cart)).isChecked());
    }

    @Test
    public void plusAndMinusChangeTheQuantityOnTheServerDownToOne() {
        user = login(newPhone());
        addToCart("c103", "6英寸", 1);
        MainActivity activity = cartTab(1);
        TextView num = row(activity, 0).findViewById(R.id.tv_item_cart_num);
        row(activity, 0).findViewById(R.id.tv_item_cart_add).performClick();
        waitUntil(() -> "2".equals(num.getText().toString()));
        assertEquals(2, serverCart().get(0).getNum());

        row(activity, 0).findViewById(R.id.tv_item_cart_minus).performClick();
        waitUntil(() -> "1".equals(num.getText().toString()));
        assertEquals(1, serverCart().get(0).getNum());

        // the floor: no request, a message
        row(activity, 0).findViewById(R.id.tv_item_cart_minus).performClick();
        settle();
        assertEquals("不能再少了哦", ShadowToast.getTextOfLatestToast());
        assertEquals("1", num.getText().toString());
        assertEquals(1, serverCart().get(0).getNum());
    }

    /** Drags the row to the left as a finger does; its menu's "删除" shows at the right. */
    private static View swipeOpen(RecyclerView cart, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        float x = cart.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        cart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            cart.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 20, y, 0));
        }
        cart.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
        settle();
        return viewWithText(cart, "删除");
    }

    @Test
    public void theSwipeMenuDeletesARowAfterConfirming() {
        user = login(newPhone());
        addToCart("c104", "6英寸", 1);
        addToCart("c105", "6英寸", 1);
        MainActivity activity = cartTab(2);
        RecyclerView cart = cart(activity);
        swipeOpen(cart, row(activity, 0)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("要删除所选的商品", shadowOf(dialog).getMessage().toString());
        // cancel keeps the row
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(2, serverCart().size());

        swipeOpen(cart, row(activity, 0)).performClick();
        confirm();
        waitUntil(() -> cart.getAdapter().getItemCount() == 1);
        assertEquals(1, serverCart().size());
        assertEquals("c104", serverCart().get(0).getProid());
        assertEquals("纽约芝士蛋糕", ((TextView) row(activity, 0).findViewById(R.id.tv_item_cart_name)).getText().toString());
    }

    @Test
    public void editModeDeletesTheCheckedRowsTogether() {
        user = login(newPhone());
        addToCart("c106", "6英寸", 1);
        addToCart("c107", "6英寸", 1);
        addToCart("c108", "6英寸", 1);
        MainActivity activity = cartTab(3);
        tap(activity, R.id.tv_shop_edit);
        assertEquals("完成", text(activity, R.id.tv_shop_edit));
        assertEquals("删除(0)", text(activity, R.id.tv_shop_pay));
        assertFalse(activity.findViewById(R.id.tv_shop_total).isShown());
        assertEquals(0, like(activity).getAdapter().getItemCount());

        // nothing checked
        tap(activity, R.id.tv_shop_pay);
        assertEquals("您还没有选择宝贝哦", ShadowToast.getTextOfLatestToast());

        row(activity, 0).findViewById(R.id.cb_item_cart).performClick();
        row(activity, 2).findViewById(R.id.cb_item_cart).performClick();
        assertEquals("删除(2)", text(activity, R.id.tv_shop_pay));
        tap(activity, R.id.tv_shop_pay);
        confirm();
        waitUntil(() -> cart(activity).getAdapter().getItemCount() == 1);
        List<CartItemEntity> left = serverCart();
        assertEquals(1, left.size());
        assertEquals("c107", left.get(0).getProid());
        assertEquals("删除(0)", text(activity, R.id.tv_shop_pay));

        // leaving edit mode brings the recommendations back
        tap(activity, R.id.tv_shop_edit);
        assertEquals("编辑", text(activity, R.id.tv_shop_edit));
        assertEquals(6, like(activity).getAdapter().getItemCount());
    }

    @Test
    public void loggedOutShowsTheEmptyViewWhoseButtonGoesHome() {
        MainActivity activity = cartTab(0);
        assertTrue(activity.findViewById(R.id.ll_shop_none).isShown());
        assertFalse(cart(activity).isShown());
        tap(activity, R.id.tv_shop_go);
        assertTrue(SPHelper.getBoolean(activity, "fragment_home", false));
        Intent intent = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aRowOrARecommendationOpensItsProduct() {
        user = login(newPhone());
        addToCart("k201", "6英寸", 1);
        MainActivity activity = cartTab(1);
        row(activity, 0).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("k201", intent.getStringExtra("data"));

        like(activity).getChildAt(0).performClick();
        intent = nextStarted(activity);
        assertNotNull(intent);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        String name = texts(like(activity).getChildAt(0)).get(0);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains(name));
    }
}
