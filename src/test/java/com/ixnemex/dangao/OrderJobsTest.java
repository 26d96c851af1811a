/*
 * Robolectric tests drive the order flow against the local test server: checkout from the cart,
 * the delivery time chosen through the date page's JavaScript bridge, address selection, payment
 * by Alipay and WeChat, the orders list by status, and the order detail. Private helpers chain the
 * shared steps. checkout logs in a fresh user and reaches CommitOrdersActivity, chooseTime and
 * submit carry that screen on to the pay pop-up, and detailAfter follows a failed payment to the
 * detail page. Activities started by one screen are taken with nextStarted and opened by hand, and
 * their results are handed back with receiveResult. The user field keeps the user logged in by the
 * current test, and PayTask's paid flag is reset after each test.
 */
package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hc.base.util.SPHelper;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.mine.activity.AddressActivity;
import com.ixnemex.dangao.mine.activity.CommitOrdersActivity;
import com.ixnemex.dangao.mine.activity.CouponActivity;
import com.ixnemex.dangao.mine.activity.DateActivity;
import com.ixnemex.dangao.mine.activity.MyOrdersActivity;
import com.ixnemex.dangao.mine.activity.OrdersDetailActivity;
import com.ixnemex.dangao.mine.activity.PayOKActivity;
import com.ixnemex.dangao.mine.adapter.MyOrdersAdapter;
import com.ixnemex.dangao.mine.entity.MyOrdersEntity;
import com.ixnemex.dangao.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderJobsTest extends ShopTestCase {

    /**
     * Set by checkout and by the tests that log in themselves. Tests read it after checkout to
     * compare the prefilled orderer and to create orders for the same user.
     */
    private UserInfo user;

    /**
     * Some tests set PayTask's paid flag to true. Resetting it after every test keeps that setting
     * from carrying into the next test's Alipay taps.
     */
    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    /** A new user with a cake in the cart (and a default address if asked) checks out from the cart tab. */
    private CommitOrdersActivity checkout(boolean address) {
        user = login(newPhone());
        if (address) {
            addAddress(user, "王小明", 1, 101, 10102);
        }
        addToCart(user, "c101", "6英寸", 1);
        MainActivity main = startMain();
        main.findViewById(R.id.tv_main_shop).performClick();
        // The check box and pay button act on the cart list, so the single cake row must be bound
        // before they are tapped.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rlv_shop_cart)).getChildCount() == 1);
        settle();
        main.findViewById(R.id.cb_shop_check).performClick();
        main.findViewById(R.id.tv_shop_pay).performClick();
        CommitOrdersActivity a = open(CommitOrdersActivity.class, nextStarted(main));
        // With a default address the filled address row appears; without one, the "no address"
        // prompt appears instead.
        int shown = address ? R.id.rl_commit_orders_address : R.id.tv_commit_orders_address_no;
        // Waiting for the festival total as well ensures the price answer has also arrived, not
        // only the address.
        waitUntil(() -> a.findViewById(shown).isShown() && a.findViewById(R.id.tv_commit_orders_jrprice).isShown());
        return a;
    }

    /**
     * The time row opens DateActivity with the server's page; its first (festival or plain) day
     * link calls myObj.setDate as the page would, then a slot is confirmed. Null: no such day.
     */
    private String chooseTime(CommitOrdersActivity a, boolean festival, String slot) throws Exception {
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper ran
        a.findViewById(R.id.rl_commit_orders_time).performClick();
        Intent request = nextStarted(a);
        DateActivity date = open(DateActivity.class, request);
        WebView web = date.findViewById(R.id.wb_date);
        String url = shadowOf(web).getLastLoadedUrl();
        // The date page must come from the local test server's date path, which the test then
        // fetches itself to read the day links.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/Orders/rili/okdate/"));
        String page = fetch(url);
        // Each day link yields two groups. Group 1 is the argument passed to myObj.setDate, and
        // group 2 is the link text. For example, myObj.setDate('X')">Y</a> gives X and Y.
        Matcher m = Pattern.compile("myObj\\.setDate\\('([^']+)'\\)\">([^<]+)</a>").matcher(page);
        String day = null;
        // The loop stops at the first link whose text contains the festival-price marker exactly
        // when festival is true. A plain request therefore skips festival days, and a festival
        // request skips plain ones.
        while (day == null && m.find()) {
            day = m.group(2).contains("节日价") == festival ? m.group(1) : null;
        }
        if (day == null) {
            return null;
        }
        // The bridge object registered under "myObj" is fetched from the WebView shadow. Its
        // setDate is called by reflection, the way page script would call it. setAccessible lets
        // that call reach the method even if the bridge class is not public.
        Object myObj = shadowOf(web).getJavascriptInterface("myObj");
        Method setDate = myObj.getClass().getMethod("setDate", String.class);
        setDate.setAccessible(true);
        // the WebView calls its bridge on its own thread, not on the main thread
        String picked = day;
        FutureTask<Object> call = new FutureTask<>(() -> setDate.invoke(myObj, picked));
        new Thread(call).start();
        // get() blocks until the bridge call on the other thread returns, and rethrows any
        // exception it raised, so a failing setDate fails the test.
        call.get();
        // Runs the main looper's pending work so the time pop-up that follows setDate is showing
        // before its rows are tapped.
        ShadowLooper.idleMainLooper();
        View times = latestPopup().getContentView();
        tapRow(times.findViewById(R.id.rlv_pop_time), slot);
        times.findViewById(R.id.tv_pop_time_sure).performClick();
        // Confirming a slot must finish DateActivity. Its result intent is then delivered to the
        // checkout with the original request, because the two activities are driven separately
        // here.
        assertTrue(date.isFinishing());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(date).getResultIntent());
        return day;
    }

    /** Chooses a plain day, submits the order and answers the pay pop-up. */
    private View submit(CommitOrdersActivity a) throws Exception {
        // submit always uses a plain day and the 8:00-10:00 slot, so its orders are never priced
        // at the festival rate.
        chooseTime(a, false, "8:00-10:00");
        a.findViewById(R.id.tv_commit_orders_commit).performClick();
        // The check for the Alipay button tells the pay pop-up apart from the time pop-up opened
        // just before, which is still the latest until the pay pop-up exists.
        waitUntil(() -> latestPopup().getContentView().findViewById(R.id.tv_pop_pay_zhi) != null && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    /**
     * Every test that taps Alipay first grants these two permissions.
     */
    private static void grantPayPermissions() {
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** WeChat's app hands the payment result to WXPayEntryActivity, with the extras its SDK checks. */
    private void wechatAnswers(int errCode) {
        // The tests pass errCode 0 to take the paid path and -2 to take the cancelled path.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The PayResp fields travel as intent extras, the same way a real response would reach the
        // entry activity.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        Intent intent = new Intent(context(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        // The entry activity must handle the response and finish straight away. Its result shows
        // up on the checkout or detail screen that started the payment.
        assertTrue(open(WXPayEntryActivity.class, intent).isFinishing());
    }

    @Test
    public void checkoutFromTheCartShowsItemsOrdererAddressAndNotice() {
        CommitOrdersActivity a = checkout(true);
        List<String> item = texts(a.findViewById(R.id.ll_commit_orders_container));
        // The item line must show the cake's name, size, count and unit price from the cart.
        assertTrue(item.toString(), item.containsAll(Arrays.asList("黑森林巧克力蛋糕", "6英寸", "数量：1件", "¥198.00")));
        assertEquals("¥ 198.00", text(a, R.id.tv_commit_orders_money));
        // The orderer's name and phone are prefilled from the logged-in user's profile.
        assertEquals(user.getHname(), text(a, R.id.et_commit_orders_wname));
        assertEquals(user.getHtel(), text(a, R.id.et_commit_orders_phone));
        assertEquals("王小明", text(a, R.id.tv_commit_orders_name));
        assertEquals("北京市北京市朝阳区建国路1号", text(a, R.id.tv_commit_orders_address));
        // The address added by checkout is the default, so it is filled in and marked as default.
        assertTrue(a.findViewById(R.id.tv_commit_orders_default).isShown());
        // The same cake at its festival price gives 238.00 against the plain 198.00.
        assertTrue(text(a, R.id.tv_commit_orders_jrprice).contains("节日价合计¥238.00"));

        // the coupon row lists the coupon
        a.findViewById(R.id.rl_commit_orders_quan).performClick();
        // The coupon row opens CouponActivity, which lists the user's single coupon.
        RecyclerView coupons = open(CouponActivity.class, nextStarted(a)).findViewById(R.id.rlv_coupon);
        assertEquals(1, coupons.getChildCount());
        assertTrue(texts(coupons.getChildAt(0)).containsAll(Arrays.asList("¥ 10", "抵扣券", "适用于所有商品，无门槛抵扣", "2019-06-21前有效")));
    }

    @Test
    public void theDeliveryTimeComesFromTheDatePageAndAFestivalDayShowsItsTip() throws Exception {
        CommitOrdersActivity a = checkout(true);
        String day = chooseTime(a, false, "15:00-17:00");
        // The time row shows the chosen day followed by a space and the slot.
        assertEquals(day + " 15:00-17:00", text(a, R.id.tv_commit_orders_time));
        settle();
        // A plain day shows no tip.
        assertFalse(a.findViewById(R.id.tv_commit_orders_tip).isShown());
        // a festival day of the page asks Product/checkjr
        assertNotNull(chooseTime(a, true, "10:00-12:00"));
        // The tip appears only after the server's answer to the festival check.
        waitUntil(() -> a.findViewById(R.id.tv_commit_orders_tip).isShown());
        assertTrue(text(a, R.id.tv_commit_orders_tip).endsWith("订单将按节日价结算"));
    }

    @Test
    public void submitChecksOrdererAddressAndTimeAndTheAddressRowPicksOne() throws Exception {
        CommitOrdersActivity a = checkout(false);
        View commit = a.findViewById(R.id.tv_commit_orders_commit);
        // Emptying the orderer name makes the first validation fail.
        type(a, R.id.et_commit_orders_wname, "");
        commit.performClick();
        assertEquals("请填写订货人信息", ShadowToast.getTextOfLatestToast());
        // As in chooseTime, the looper must run before ButterKnife accepts the next click.
        ShadowLooper.idleMainLooper();
        type(a, R.id.et_commit_orders_wname, "李四");
        commit.performClick();
        // With the orderer filled but no address, validation moves on to the receiver.
        assertEquals("请填写收货人信息", ShadowToast.getTextOfLatestToast());

        // "add an address" opens the user's addresses; a tap returns one
        addAddress(user, "王小明", 1, 101, 10102);
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.tv_commit_orders_address_no).performClick();
        Intent request = nextStarted(a);
        AddressActivity list = open(AddressActivity.class, request);
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.rlv_address)).getChildCount() == 1);
        tapRow(list.findViewById(R.id.rlv_address), "王小明");
        assertTrue(list.isFinishing());
        // The picked address comes back as AddressActivity's result and replaces the prompt with
        // the filled row.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("北京市北京市朝阳区建国路1号", text(a, R.id.tv_commit_orders_address));
        assertTrue(a.findViewById(R.id.rl_commit_orders_address).isShown());

        ShadowLooper.idleMainLooper();
        commit.performClick();
        // The last check is the delivery time. Because it fails, the pay pop-up must not open.
        assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());
        assertFalse(latestPopup() != null && latestPopup().isShowing());
    }

    /** The order's detail, opened by the checkout's pay result, once it has loaded. */
    private OrdersDetailActivity detailAfter(CommitOrdersActivity a) {
        waitUntil(a::isFinishing);
        // Both an unpaid Alipay result and a cancelled WeChat result show the failure toast before
        // the checkout finishes and opens the detail.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Intent next = nextStarted(a);
        OrdersDetailActivity d = open(OrdersDetailActivity.class, next);
        // The detail has loaded once it shows the order number passed in the "data" extra.
        waitUntil(() -> text(d, R.id.tv_orders_detail_orders_num).equals(next.getStringExtra("data")));
        assertEquals("等待付款", text(d, R.id.tv_orders_detail_state));
        return d;
    }

    @Test
    public void unpaidAlipayLeadsToTheDetailWhichPaysByWechat() throws Exception {
        CommitOrdersActivity a = checkout(true);
        View pay = submit(a);
        grantPayPermissions();
        // The paid flag is false here, so this Alipay payment fails and leads to the detail.
        pay.findViewById(R.id.tv_pop_pay_zhi).performClick();
        OrdersDetailActivity d = detailAfter(a);
        // On an unpaid detail, this button opens the pay pop-up.
        d.findViewById(R.id.tv_orders_detail_2).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_pop_pay_wechat).performClick();
        settle();
        wechatAnswers(0);
        waitUntil(d::isFinishing);
        Intent ok = nextStarted(d);
        assertEquals(PayOKActivity.class.getName(), ok.getComponent().getClassName());
        // PayOKActivity receives the paid amount in the "data2" extra.
        assertEquals("198.00", ok.getStringExtra("data2"));
    }

    @Test
    public void wechatCancelledLeadsToTheDetailWhereAlipayStaysUnpaid() throws Exception {
        CommitOrdersActivity a = checkout(true);
        submit(a).findViewById(R.id.tv_pop_pay_wechat).performClick();
        settle();
        // errCode -2 is the cancelled answer, so the checkout goes to the detail as unpaid.
        wechatAnswers(-2);
        OrdersDetailActivity d = detailAfter(a);
        grantPayPermissions();
        d.findViewById(R.id.tv_orders_detail_2).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_pop_pay_zhi).performClick();
        // Alipay still fails because the paid flag is false. The pop-up closes, but the detail
        // stays open.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) && !latestPopup().isShowing());
        assertFalse(d.isFinishing());
    }

    @Test
    public void paidAlipayLeadsToPayOkWhoseBackReturnsHome() throws Exception {
        CommitOrdersActivity a = checkout(true);
        View pay = submit(a);
        grantPayPermissions();
        // With the flag set, the next Alipay tap succeeds.
        PayTask.setPaidForTest(true);
        pay.findViewById(R.id.tv_pop_pay_zhi).performClick();
        waitUntil(a::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        PayOKActivity ok = open(PayOKActivity.class, nextStarted(a));
        assertEquals("订单支付成功：¥198.00", text(ok, R.id.tv_pay_ok_money));
        assertEquals("此次支付获得198.00积分", text(ok, R.id.tv_pay_ok_integral));

        ok.findViewById(R.id.tv_pay_ok_back).performClick();
        // The back button leaves a "fragment_home" flag in SPHelper storage before starting
        // MainActivity.
        assertTrue(SPHelper.getBoolean(ok, "fragment_home", false));
        MainActivity home = open(MainActivity.class, nextStarted(ok));
        assertTrue(home.findViewById(R.id.tv_main_home).isSelected());
        // MainActivity reads the flag to select the home tab, then clears it.
        assertFalse(SPHelper.getBoolean(ok, "fragment_home", false));
    }

    @Test
    public void wechatPaidComesBackThroughTheEntryToPayOkWhoseLookOpensTheDetail() throws Exception {
        CommitOrdersActivity a = checkout(true);
        submit(a).findViewById(R.id.tv_pop_pay_wechat).performClick();
        settle();
        // After the WeChat tap, the checkout waits for the entry activity's answer instead of
        // finishing.
        assertFalse(a.isFinishing());
        wechatAnswers(0);
        waitUntil(a::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent next = nextStarted(a);
        PayOKActivity ok = open(PayOKActivity.class, next);
        assertEquals("订单支付成功：¥198.00", text(ok, R.id.tv_pay_ok_money));

        // "Look at the order" finishes PayOK and opens the detail of the order just paid.
        ok.findViewById(R.id.tv_pay_ok_look).performClick();
        assertTrue(ok.isFinishing());
        OrdersDetailActivity detail = open(OrdersDetailActivity.class, nextStarted(ok));
        waitUntil(() -> text(detail, R.id.tv_orders_detail_orders_num).equals(next.getStringExtra("data")));
    }

    /**
     * The click goes to the tab's parent view, because that view handles tab clicks rather than
     * the title text inside it.
     */
    private static void tab(MyOrdersActivity a, String title) {
        ((View) viewWithText(a.findViewById(R.id.tb_my_orders), title).getParent()).performClick();
    }

    private static View page(MyOrdersActivity a, int tab) {
        // Pager fragments are found by the "android:switcher:<pager id>:<position>" tag. This
        // returns null until the page at that position has been created.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_my_orders + ":" + tab);
        return f == null ? null : f.getView();
    }

    private static RecyclerView rows(MyOrdersActivity a, int tab) {
        return page(a, tab).findViewById(R.id.rlv_my_orders);
    }

    @Test
    public void ordersListByStatusWithPagingAndRowActions() {
        user = login(newPhone());
        // Moving the order to state 2 and then 3 makes it appear under the finished tab.
        String done = newOrder(user, "c102");
        server.setOrderState(done, 2);
        server.setOrderState(done, 3);
        // Ten newer unpaid orders fill the all tab's first page of ten rows. The finished order,
        // being the oldest, only arrives with the second page.
        for (int i = 0; i < 10; i++) {
            newOrder(user, "c101");
        }
        MainActivity main = startMain();
        main.findViewById(R.id.tv_main_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.rl_mine_form) != null);
        main.findViewById(R.id.rl_mine_form).performClick();
        MyOrdersActivity orders = open(MyOrdersActivity.class, nextStarted(main));
        waitUntil(() -> rows(orders, 0).getChildCount() == 10);
        // the next page brings the eleventh, the oldest
        ((SmartRefreshLayout) page(orders, 0).findViewById(R.id.srl_my_orders)).autoLoadMore();
        waitUntil(() -> rows(orders, 0).getAdapter().getItemCount() == 11);

        // the finished tab lists only the finished order; its button buys again, the row opens it
        tab(orders, "已完成");
        // Tab 3 is the finished tab. Its page is created only after the tab is tapped, so it is
        // checked for null first.
        waitUntil(() -> page(orders, 3) != null && rows(orders, 3).getChildCount() == 1);
        View row = rows(orders, 3).getChildAt(0);
        assertTrue(texts(row).containsAll(Arrays.asList("已完成", "已支付：¥168", "草莓奶油蛋糕", "再次购买")));
        row.findViewById(R.id.tv_item_operation).performClick();
        // "Buy again" opens the product detail for the order's product, c102.
        assertOpens(nextStarted(orders), ProductDetailActivity.class, "c102");
        row.performClick();
        // Tapping the row itself opens the order, whose id is passed in "data".
        assertEquals(done, nextStarted(orders).getStringExtra("data"));

        // unpaid rows: the button opens the detail to pay
        tab(orders, "待付款");
        // Tab 1 holds the ten unpaid orders.
        waitUntil(() -> rows(orders, 1).getChildCount() == 10);
        View unpaid = rows(orders, 1).getChildAt(0);
        assertEquals("去支付", ((TextView) unpaid.findViewById(R.id.tv_item_operation)).getText().toString());
        unpaid.findViewById(R.id.tv_item_operation).performClick();
        assertOpens(nextStarted(orders), OrdersDetailActivity.class);

        // no cancelled orders: the empty view's button returns to the home tab
        tab(orders, "已取消");
        // Tab 4 lists cancelled orders. There are none, so the empty view shows.
        waitUntil(() -> page(orders, 4) != null && page(orders, 4).findViewById(R.id.ll_my_orders_no).isShown());
        page(orders, 4).findViewById(R.id.tv_my_orders_go).performClick();
        // The empty view's button sets the same home flag as PayOK's back button.
        assertTrue(SPHelper.getBoolean(orders, "fragment_home", false));
        assertOpens(nextStarted(orders), MainActivity.class);
    }

    private OrdersDetailActivity detail(String newOID) {
        // Opens the detail directly with the order id, with no list or checkout in between.
        OrdersDetailActivity d = open(OrdersDetailActivity.class, new Intent(context(), OrdersDetailActivity.class).putExtra("data", newOID));
        waitUntil(() -> text(d, R.id.tv_orders_detail_orders_num).equals(newOID));
        return d;
    }

    @Test
    public void pricesWorkWhereTheLocaleWritesADecimalComma() {
        // The German locale writes a decimal comma, while the prices must still show a point. The
        // old default is restored in finally so later tests keep it.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("¥ 198.00", text(checkout(true), R.id.tv_commit_orders_money));
            assertEquals("¥198.00", text(detail(newOrder(user, "c101")), R.id.tv_orders_detail_pay_money));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aPaidOrderReloadsTheListFromItsFirstPage() {
        user = login(newPhone());
        // The order to be paid is created first, so it is the oldest and only appears on the
        // second page.
        String paid = newOrder(user, "c101");
        for (int i = 0; i < 10; i++) {
            newOrder(user, "c101");
        }
        ActivityController<MyOrdersActivity> c = Robolectric.buildActivity(MyOrdersActivity.class).setup();
        MyOrdersActivity orders = c.get();
        waitUntil(() -> rows(orders, 0).getChildCount() == 10);
        ((SmartRefreshLayout) page(orders, 0).findViewById(R.id.srl_my_orders)).autoLoadMore();
        waitUntil(() -> rows(orders, 0).getAdapter().getItemCount() == 11);

        // the oldest is paid; PayOK's "look at the order" flags the list, which reloads on return
        c.pause();
        server.setOrderState(paid, 2);
        Intent intent = new Intent(context(), PayOKActivity.class).putExtra("data", paid).putExtra("data2", "198.00");
        tap(open(PayOKActivity.class, intent), R.id.tv_pay_ok_look);
        c.resume();
        // After resume, the list reloads from its first page. It holds ten rows instead of the
        // eleven loaded before, because the paid order no longer counts among the ten unpaid ones
        // listed.
        waitUntil(() -> rows(orders, 0).getAdapter().getItemCount() != 11);
        assertEquals(10, rows(orders, 0).getAdapter().getItemCount());
        // Runs the rest of the lifecycle, since this controller was built here rather than opened
        // by a helper.
        c.pause().stop().destroy();
    }

    @Test
    public void aRowReusedForAnOrderWithoutProductsShowsThatOrder() {
        // A bare host activity lets the adapter be tested without MyOrdersActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        MyOrdersAdapter adapter = new MyOrdersAdapter(host, R.layout.item_my_orders, 0);
        list.setAdapter(adapter);
        Gson gson = new Gson();
        adapter.setDatas(Arrays.asList(gson.fromJson("{newOID:'1',ozt_index:3,price:168,detail:[{ProductID:'c102',ProductName:'草莓奶油蛋糕'}]}", MyOrdersEntity.class)));
        // The same row is bound first to a finished order with a product and then to an unpaid
        // order with an empty product list. The second binding must not keep the first order's
        // product.
        adapter.setDatas(Arrays.asList(gson.fromJson("{newOID:'2',ozt_index:1,price:198,detail:[]}", MyOrdersEntity.class)));
        View row = list.getChildAt(0);
        assertTrue(texts(row).containsAll(Arrays.asList("等待付款", "应支付：¥198", "去支付")));
        assertFalse(texts(row).contains("草莓奶油蛋糕"));
        row.findViewById(R.id.tv_item_operation).performClick();
        // The row's button opens the detail for order "2", the order bound last.
        assertOpens(nextStarted(host), OrdersDetailActivity.class, "2");
    }

    @Test
    public void anUnpaidDetailShowsTheOrderAndCancelsWithAReason() {
        user = login(newPhone());
        OrdersDetailActivity d = detail(newOrder(user, "c101"));
        assertEquals("等待付款", text(d, R.id.tv_orders_detail_state));
        assertEquals("应付款：¥198.00", text(d, R.id.tv_orders_detail_pay));
        // The address line puts a space between the region and the street.
        assertEquals("地址：北京市北京市朝阳区 建国路1号", text(d, R.id.tv_orders_detail_address));
        assertTrue(texts(d.findViewById(R.id.ll_container)).containsAll(Arrays.asList("黑森林巧克力蛋糕", "6英寸", "数量：1件", "¥198.00")));
        assertEquals("¥198.00", text(d, R.id.tv_orders_detail_pay_money));
        assertEquals("2026年03月03日 10-12点", text(d, R.id.tv_orders_detail_get_time));

        // On an unpaid detail, this button opens the cancel pop-up.
        d.findViewById(R.id.tv_orders_detail_1).performClick();
        PopupWindow pop = latestPopup();
        ViewGroup reasons = pop.getContentView().findViewById(R.id.rg_cancle_orders);
        // The five reasons are added after they load, so the test waits for them.
        waitUntil(() -> reasons.getChildCount() == 5);
        pop.getContentView().findViewById(R.id.tv_cancle_orders_commit).performClick();
        // Committing without a reason shows a toast and keeps the pop-up open.
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        // The reason text is matched with the leading spaces it is shown with.
        viewWithText(reasons, "  重复下单").performClick();
        pop.getContentView().findViewById(R.id.tv_cancle_orders_commit).performClick();
        assertFalse(pop.isShowing());
        // After a successful cancel, the pop-up closes and the state changes once the server
        // answers.
        waitUntil(() -> text(d, R.id.tv_orders_detail_state).equals("订单已取消"));

        // cancelled: "buy again" opens the product
        d.findViewById(R.id.tv_orders_detail_2).performClick();
        // On a cancelled order, the same second button opens the product, c101, instead of
        // payment.
        assertEquals("c101", nextStarted(d).getStringExtra("data"));
    }
}
