package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.http.ShopHttp;
import com.ixnemex.dangao.login.LoginActivity;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.mine.activity.AboutActivity;
import com.ixnemex.dangao.mine.activity.CommitOrdersActivity;
import com.ixnemex.dangao.mine.activity.CouponActivity;
import com.ixnemex.dangao.mine.activity.MyOrdersActivity;
import com.ixnemex.dangao.mine.activity.OrdersDetailActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoJobsTest extends ShopTestCase {

    /** MainActivity on the home tab from the server; the privacy notice is left open. */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(activity.findViewById(R.id.rlv_home_top_hot_list)).contains("黑森林巧克力蛋糕"));
        return activity;
    }

    private static MainActivity startAgreed() {
        MainActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacyrule_agree).performClick();
        return activity;
    }

    /** A tap on a ButterKnife-bound view, then the frame (its listener is off until a post runs). */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the list item that shows the text. */
    private static void tapItem(View root, String text) {
        View v = viewWithText(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** The screen that the intent names, started as the system would. */
    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void grant(String permission) {
        shadowOf((Application) context()).grantPermissions(permission);
    }

    /** The system's answer to the screen's last permission request. */
    private static void answer(Activity activity, String permission, int code, boolean granted) {
        // the request is an activity started for a result
        Intent intent = nextStarted(activity);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, intent.getAction());
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!intent.filterEquals(request.intent));
        assertEquals(code, request.requestCode);
        String[] asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(permission, asked[0]);
        if (granted) {
            grant(permission);
        }
        activity.onRequestPermissionsResult(code, asked,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** Opens the hotline dialog by the entry, checks the number and presses 呼叫. */
    private static void callFrom(View entry) {
        tap(entry);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static void assertCall(Intent call) {
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Checks that the web screen shows the page of the key, served by the stub server. */
    private static void assertPage(Intent intent, String key, String title) throws Exception {
        assertEquals(key, intent.getStringExtra("data"));
        WebViewActivity web = open(intent, WebViewActivity.class);
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title_name)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.port() + "/" + key + ".html", url);
        assertTrue(fetch(url).contains("<h2>" + title + "</h2>"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTwoPages() throws Exception {
        MainActivity main = startAgreed();
        tap(main.findViewById(R.id.tv_main_mine));
        tap(main.findViewById(R.id.tv_mine_about));
        AboutActivity about = open(nextStarted(main), AboutActivity.class);
        String version = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        assertEquals("V" + version, ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        tap(about.findViewById(R.id.tv_agreement));
        assertPage(nextStarted(about), "user_agreement", "用户协议");
        tap(about.findViewById(R.id.tv_privacy));
        assertPage(nextStarted(about), "privacy_policy", "隐私政策");
    }

    /** A finger tap on the text at the middle of the given words. */
    private static void tapText(TextView view, String words) {
        int offset = view.getText().toString().indexOf(words) + words.length() / 2;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePrivacyNoticeLinksOpenTheSamePages() throws Exception {
        MainActivity main = start();
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView con = notice.findViewById(R.id.tv_privacyrule_con);
        ShadowLooper.idleMainLooper();
        tapText(con, "《用户协议》");
        assertPage(nextStarted(main), "user_agreement", "用户协议");
        tapText(con, "《隐私政策》");
        assertPage(nextStarted(main), "privacy_policy", "隐私政策");
        assertTrue(notice.isShowing());
    }

    @Test
    public void theProductHotlineAsksForThePhonePermissionThenCalls() {
        MainActivity main = startAgreed();
        tapItem(main.findViewById(R.id.rlv_home_top_hot_list), "黑森林巧克力蛋糕");
        ProductDetailActivity detail = open(nextStarted(main), ProductDetailActivity.class);
        callFrom(detail.findViewById(R.id.tv_product_detail_phone));
        answer(detail, Manifest.permission.CALL_PHONE, 111, true);
        assertCall(nextStarted(detail));

        // with the permission held, 呼叫 calls at once
        callFrom(detail.findViewById(R.id.tv_product_detail_phone));
        assertCall(nextStarted(detail));
    }

    @Test
    public void aRefusedPhonePermissionOnTheLoginScreenSaysSo() {
        MainActivity main = startAgreed();
        tap(main.findViewById(R.id.tv_main_mine));
        tap(main.findViewById(R.id.rl_mine));
        LoginActivity login = open(nextStarted(main), LoginActivity.class);
        callFrom(login.findViewById(R.id.tv_login_tel));
        answer(login, Manifest.permission.CALL_PHONE, 111, false);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
    }

    @Test
    public void theMineTabServiceAsksForStorageThenOpensTheChat() {
        MainActivity main = startAgreed();
        tap(main.findViewById(R.id.tv_main_mine));
        tap(main.findViewById(R.id.tv_mine_service));
        // the tab asked through the activity; the answer comes back to the tab
        answer(main, Manifest.permission.WRITE_EXTERNAL_STORAGE, 114, true);
        MQConversationActivity chat = open(nextStarted(main), MQConversationActivity.class);
        assertEquals("在线客服", chat.getTitle().toString());
    }

    @Test
    public void theHomeTabServiceOpensTheChatWhenStorageIsHeld() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startAgreed();
        tap(main.findViewById(R.id.iv_home_top_service));
        open(nextStarted(main), MQConversationActivity.class);
        tap(main.findViewById(R.id.ll_home_list_head_service));
        open(nextStarted(main), MQConversationActivity.class);
    }

    @Test
    public void theProductServiceRefusedSaysSo() {
        MainActivity main = startAgreed();
        tapItem(main.findViewById(R.id.rlv_home_top_hot_list), "黑森林巧克力蛋糕");
        ProductDetailActivity detail = open(nextStarted(main), ProductDetailActivity.class);
        tap(detail.findViewById(R.id.tv_product_detail_service));
        answer(detail, Manifest.permission.WRITE_EXTERNAL_STORAGE, 114, false);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(detail));
    }

    @Test
    public void checkoutsCouponRowListsTheCoupon() {
        UserInfo user = login(newPhone());
        ServiceFactory.getInstance().createRetrofitService(ShopHttp.class).addCart(new Gson().toJson(
                Map.of("userid", user.getHuserID(), "proid", "t402", "fujia", "12枚", "num", 1))).blockingFirst();
        MainActivity main = startAgreed();
        tap(main.findViewById(R.id.tv_main_shop));
        RecyclerView cart = main.findViewById(R.id.rlv_shop_cart);
        waitUntil(() -> cart.getChildCount() == 1);
        cart.getChildAt(0).findViewById(R.id.cb_item_cart).performClick();
        tap(main.findViewById(R.id.tv_shop_pay));
        CommitOrdersActivity orders = open(nextStarted(main), CommitOrdersActivity.class);
        settle();

        tap(orders.findViewById(R.id.rl_commit_orders_quan));
        CouponActivity coupons = open(nextStarted(orders), CouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.rlv_coupon);
        assertEquals(1, list.getChildCount());
        List<String> shown = texts(list.getChildAt(0));
        assertTrue(shown.contains("¥ 10"));
        assertTrue(shown.contains("抵扣券"));
        assertTrue(shown.contains("适用于所有商品，无门槛抵扣"));
        assertTrue(shown.contains("2019-06-21前有效"));
    }

    @Test
    public void theOrderDetailServiceAsksForStorageThenOpensTheChat() {
        UserInfo user = login(newPhone());
        Map<String, Object> item = new HashMap<>();
        item.put("proid", "c101");
        item.put("qty", 1);
        Map<String, Object> map = new HashMap<>(Map.of("HuserID", user.getHuserID(), "ShouhuaName", "王小明",
                "ShouhuaPhone", "13800001111", "ShouhuaTime", "2026年03月03日", "ShouhuaShiduan", "10-12点",
                "shengid", 1, "shiid", 101, "quid", 10102, "ShouhuaAddress", "建国路1号"));
        map.put("items", Collections.singletonList(item));
        ServiceFactory.getInstance().createRetrofitService(MineHttp.class).commintOrders(new Gson().toJson(map)).blockingFirst();
        MainActivity main = startAgreed();
        tap(main.findViewById(R.id.tv_main_mine));
        tap(main.findViewById(R.id.rl_mine_form));
        MyOrdersActivity orders = open(nextStarted(main), MyOrdersActivity.class);
        waitUntil(() -> orders.findViewById(R.id.rlv_my_orders) != null
                && ((RecyclerView) orders.findViewById(R.id.rlv_my_orders)).getChildCount() == 1);
        tap(((RecyclerView) orders.findViewById(R.id.rlv_my_orders)).getChildAt(0));
        OrdersDetailActivity detail = open(nextStarted(orders), OrdersDetailActivity.class);
        settle();
        tap(detail.findViewById(R.id.tv_orders_detail_service));
        answer(detail, Manifest.permission.WRITE_EXTERNAL_STORAGE, 114, true);
        open(nextStarted(detail), MQConversationActivity.class);
    }
}
