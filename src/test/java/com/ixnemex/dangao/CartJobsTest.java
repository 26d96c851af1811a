/*
 * Drives the cart tab of MainActivity: its list and recommendations, checking rows, totals,
 * quantity changes, swipe and edit-mode deletes, checkout into CommitOrdersActivity and opening
 * products. Each logged-in test sets the shared user field, seeds the server cart with addToCart
 * and reads it back with cartOf to confirm what the screen did. cartTab opens the tab and waits
 * until both lists are filled and the second load has settled, so later row lookups see stable
 * views. Rows are found by on-screen position, and the newest added item comes first.
 */
package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hc.base.util.SPHelper;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.mine.activity.CommitOrdersActivity;
import com.ixnemex.dangao.shop.CartItemEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CartJobsTest extends ShopTestCase {

    /**
     * Assigned by each logged-in test; addToCart and cartOf use it to reach that user's server
     * cart.
     */
    private UserInfo user;

    /** MainActivity with the privacy notice agreed and the cart tab shown. */
    private MainActivity cartTab(final int rows) {
        final MainActivity activity = startMain();
        activity.findViewById(R.id.tv_main_shop).performClick();
        // Waits for the expected row count and at least one recommendation, since the two lists
        // load separately.
        waitUntil(() -> cart(activity).getChildCount() == rows && like(activity).getChildCount() > 0);
        // the tab loads the cart twice (its first view and its becoming visible): let both answer
        settle();
        return activity;
    }

    private static RecyclerView cart(MainActivity activity) {
        return activity.findViewById(R.id.rlv_shop_cart);
    }

    private static RecyclerView like(MainActivity activity) {
        return activity.findViewById(R.id.rlv_shop_like);
    }

    private static View row(MainActivity activity, int i) {
        // Picks the i-th visible child, an on-screen position rather than an adapter index.
        return cart(activity).getChildAt(i);
    }

    /**
     * Accepts the latest dialog with its positive button.
     */
    private static void confirm() {
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theCartListsTotalsAndChecksOut() {
        user = login(newPhone());
        addToCart(user, "c102", "6英寸", 1);
        // Added last, c101 becomes row 0 since the newest comes first.
        addToCart(user, "c101", "8英寸", 2);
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
        // Checkout with nothing checked starts no screen.
        assertNull(nextStarted(activity));

        row(activity, 0).findViewById(R.id.cb_item_cart).performClick();
        // Two of the checked c101 cost 536.00, so 268.00 each.
        assertEquals("合计：¥ 536.00", text(activity, R.id.tv_shop_total));
        assertEquals("去结算(1)", text(activity, R.id.tv_shop_pay));
        row(activity, 1).findViewById(R.id.cb_item_cart).performClick();
        // Checking the other row, quantity 1, adds 168.00: 536.00 + 168.00 = 704.00, and the count
        // becomes 2.
        assertEquals("合计：¥ 704.00", text(activity, R.id.tv_shop_total));
        assertEquals("去结算(2)", text(activity, R.id.tv_shop_pay));
        // Unchecking the second row leaves only c101 to send.
        row(activity, 1).findViewById(R.id.cb_item_cart).performClick();

        tap(activity, R.id.tv_shop_pay);
        Intent intent = nextStarted(activity);
        // The checked rows travel as a JSON list of CartItemEntity in the "data" extra.
        List<CartItemEntity> sent = new Gson().fromJson(intent.getStringExtra("data"), new TypeToken<List<CartItemEntity>>() {
        }.getType());
        assertEquals(1, sent.size());
        assertEquals("c101", sent.get(0).getProid());
        CommitOrdersActivity orders = open(CommitOrdersActivity.class, intent);
        settle();
        List<String> shown = texts(orders.findViewById(R.id.ll_commit_orders_container));
        assertTrue(shown.contains("黑森林巧克力蛋糕"));
        assertTrue(shown.contains("数量：2件"));
        // The unchecked row does not appear in the order.
        assertFalse(shown.contains("草莓奶油蛋糕"));
    }

    @Test
    public void allChecksEveryRowAndClearsThemAgain() {
        user = login(newPhone());
        addToCart(user, "t403", "6只", 3);
        addToCart(user, "g503", "标准装", 1);
        MainActivity activity = cartTab(2);
        // The select-all box checks every row and a second tap clears them all.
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
        addToCart(user, "c103", "6英寸", 1);
        MainActivity activity = cartTab(1);
        TextView num = row(activity, 0).findViewById(R.id.tv_item_cart_num);
        row(activity, 0).findViewById(R.id.tv_item_cart_add).performClick();
        waitUntil(() -> "2".equals(num.getText().toString()));
        // Each plus or minus changes the server's quantity and the label follows the reply.
        assertEquals(2, cartOf(user).get(0).getNum());

        row(activity, 0).findViewById(R.id.tv_item_cart_minus).performClick();
        waitUntil(() -> "1".equals(num.getText().toString()));
        assertEquals(1, cartOf(user).get(0).getNum());

        // the floor: no request, a message
        row(activity, 0).findViewById(R.id.tv_item_cart_minus).performClick();
        // Settling lets any request run, so the unchanged server value shows none was sent.
        settle();
        assertEquals("不能再少了哦", ShadowToast.getTextOfLatestToast());
        assertEquals("1", num.getText().toString());
        assertEquals(1, cartOf(user).get(0).getNum());
    }

    @Test
    public void theSwipeMenuDeletesARowAfterConfirming() {
        user = login(newPhone());
        addToCart(user, "c104", "6英寸", 1);
        addToCart(user, "c105", "6英寸", 1);
        MainActivity activity = cartTab(2);
        RecyclerView cart = cart(activity);
        // Swiping row 0 by 200 reveals its delete button.
        swipeOpen(cart, row(activity, 0), 200).performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("要删除所选的商品", shadowOf(dialog).getMessage().toString());
        // cancel keeps the row
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(2, cartOf(user).size());

        // the other row checked, the select-all box not
        row(activity, 1).findViewById(R.id.cb_item_cart).performClick();
        swipeOpen(cart, row(activity, 0), 200).performClick();
        confirm();
        waitUntil(() -> cart.getAdapter().getItemCount() == 1);
        assertEquals(1, cartOf(user).size());
        assertEquals("c104", cartOf(user).get(0).getProid());
        assertEquals("纽约芝士蛋糕", ((TextView) row(activity, 0).findViewById(R.id.tv_item_cart_name)).getText().toString());
        // the selection is reset, and the labels say so
        assertFalse(((CheckBox) row(activity, 0).findViewById(R.id.cb_item_cart)).isChecked());
        assertEquals("去结算(0)", text(activity, R.id.tv_shop_pay));
        assertEquals("合计：¥ 0.00", text(activity, R.id.tv_shop_total));
    }

    @Test
    public void editModeDeletesTheCheckedRowsTogether() {
        user = login(newPhone());
        addToCart(user, "c106", "6英寸", 1);
        addToCart(user, "c107", "6英寸", 1);
        addToCart(user, "c108", "6英寸", 1);
        MainActivity activity = cartTab(3);
        // Edit mode turns the pay button into delete, hides the total and empties the
        // recommendations.
        tap(activity, R.id.tv_shop_edit);
        assertEquals("完成", text(activity, R.id.tv_shop_edit));
        assertEquals("删除(0)", text(activity, R.id.tv_shop_pay));
        assertFalse(activity.findViewById(R.id.tv_shop_total).isShown());
        assertEquals(0, like(activity).getAdapter().getItemCount());

        // nothing checked
        tap(activity, R.id.tv_shop_pay);
        assertEquals("您还没有选择宝贝哦", ShadowToast.getTextOfLatestToast());

        row(activity, 0).findViewById(R.id.cb_item_cart).performClick();
        // Rows 0 and 2 are c108 and c106, so only c107 is left.
        row(activity, 2).findViewById(R.id.cb_item_cart).performClick();
        assertEquals("删除(2)", text(activity, R.id.tv_shop_pay));
        tap(activity, R.id.tv_shop_pay);
        confirm();
        waitUntil(() -> cart(activity).getAdapter().getItemCount() == 1);
        List<CartItemEntity> left = cartOf(user);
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
        // Logged out, the cart is empty and the tab shows its empty view instead of the list.
        MainActivity activity = cartTab(0);
        assertTrue(activity.findViewById(R.id.ll_shop_none).isShown());
        assertFalse(cart(activity).isShown());
        tap(activity, R.id.tv_shop_go);
        // The button stores "fragment_home" as true before restarting MainActivity.
        assertTrue(SPHelper.getBoolean(activity, "fragment_home", false));
        assertOpens(nextStarted(activity), MainActivity.class);
    }

    @Test
    public void aRowOrARecommendationOpensItsProduct() {
        user = login(newPhone());
        addToCart(user, "k201", "6英寸", 1);
        MainActivity activity = cartTab(1);
        row(activity, 0).performClick();
        // Tapping a cart row opens the product page for its id.
        assertOpens(nextStarted(activity), ProductDetailActivity.class, "k201");

        like(activity).getChildAt(0).performClick();
        // The first text of the recommendation row is its name, which the product page must show
        // once loaded.
        String name = texts(like(activity).getChildAt(0)).get(0);
        ProductDetailActivity detail = open(ProductDetailActivity.class, nextStarted(activity));
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains(name));
    }
}
