/*
 * Checks the info and contact paths of the app: the About screen's version and its two web pages,
 * the links inside the privacy notice, the 400-000-0000 hotline dialog with its CALL_PHONE
 * request, and the customer-service entries that ask for WRITE_EXTERNAL_STORAGE before opening the
 * chat screen. start() builds MainActivity and waits for a product in the hot list, leaving the
 * privacy notice up, and startAgreed() also agrees to it. Permission answers are fed back through
 * answer() with request code 111 for the phone and 114 for storage. Each started screen is taken
 * with nextStarted() and run with open().
 */
package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.login.LoginActivity;
import com.ixnemex.dangao.mine.activity.AboutActivity;
import com.ixnemex.dangao.mine.activity.MyOrdersActivity;
import com.ixnemex.dangao.mine.activity.OrdersDetailActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class InfoJobsTest extends ShopTestCase {

    /** MainActivity on the home tab from the server; the privacy notice is left open. */
    private static MainActivity start() {
        // setup() runs create, start and resume, and waiting for 黑森林巧克力蛋糕 means the hot sections'
        // product grids have bound, not only the section rows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(activity.findViewById(R.id.rlv_home_top_hot_list)).contains("黑森林巧克力蛋糕"));
        return activity;
    }

    private static MainActivity startAgreed() {
        MainActivity activity = start();
        agreePrivacy();
        return activity;
    }

    /** Opens the hotline dialog by the entry, checks the number and presses 呼叫. */
    private static void callFrom(View entry) {
        // Checks the number in the dialog message and presses the positive button; whether a call
        // starts then depends on the permission state, which the callers settle with answer().
        tap(entry);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("400-000-0000", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static void assertCall(Intent call) {
        assertNotNull(call);
        // ACTION_CALL is required, so the app must dial directly rather than only showing the
        // number in a dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    /** Checks that the web screen shows the page of the key, served by the stub server. */
    private static void assertPage(Intent intent, String key, String title) throws Exception {
        // The page key travels in the data extra, and the web screen must turn it into the
        // server's address /key.html and load it.
        assertEquals(key, intent.getStringExtra("data"));
        WebViewActivity web = open(WebViewActivity.class, intent);
        assertEquals(title, text(web, R.id.tv_title_name));
        String url = shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
        // The expected address is built from the test server's port, and fetching it confirms that
        // the server really serves a page headed with the given title.
        assertEquals("http://127.0.0.1:" + server.port() + "/" + key + ".html", url);
        assertTrue(fetch(url).contains("<h2>" + title + "</h2>"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTwoPages() throws Exception {
        MainActivity main = startAgreed();
        tap(main, R.id.tv_main_mine);
        tap(main, R.id.tv_mine_about);
        AboutActivity about = open(AboutActivity.class, nextStarted(main));
        // The expected text is V followed by the installed versionName from the PackageManager, so
        // the check follows whatever version the build has.
        String version = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        assertEquals("V" + version, text(about, R.id.tv_about_version));

        tap(about, R.id.tv_agreement);
        assertPage(nextStarted(about), "user_agreement", "用户协议");
        tap(about, R.id.tv_privacy);
        assertPage(nextStarted(about), "privacy_policy", "隐私政策");
    }

    /** A finger tap on the text at the middle of the given words. */
    private static void tapText(TextView view, String words) {
        // Aims at the middle of the phrase: for 《用户协议》, six characters long, 6 / 2 = 3, so the
        // offset is the phrase's index plus 3, well inside the words and away from their edges.
        int offset = view.getText().toString().indexOf(words) + words.length() / 2;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // The layout gives the x of the offset and the vertical middle of its line in text
        // coordinates; adding the total padding turns them into the view coordinates a touch event
        // carries.
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long t = SystemClock.uptimeMillis();
        // DOWN and then UP at the same point, 50 ms apart, make one tap, dispatched straight to
        // the text view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Native graphics give the notice text a real layout with measured glyph positions, which
     * tapText needs to land on the link words.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePrivacyNoticeLinksOpenTheSamePages() throws Exception {
        MainActivity main = start();
        Dialog notice = latestDialog();
        TextView con = notice.findViewById(R.id.tv_privacyrule_con);
        // Idling the main looper lets the dialog's text be laid out, so it has a layout before
        // tapText reads it.
        ShadowLooper.idleMainLooper();
        tapText(con, "《用户协议》");
        assertPage(nextStarted(main), "user_agreement", "用户协议");
        tapText(con, "《隐私政策》");
        assertPage(nextStarted(main), "privacy_policy", "隐私政策");
        // The notice is still showing after both links were followed, so opening the pages does
        // not count as agreeing.
        assertTrue(notice.isShowing());
    }

    @Test
    public void theProductHotlineAsksForThePhonePermissionThenCalls() {
        MainActivity main = startAgreed();
        // Opens the product that start waited for, through its row in the hot list.
        tapRow(main.findViewById(R.id.rlv_home_top_hot_list), "黑森林巧克力蛋糕");
        ProductDetailActivity detail = open(ProductDetailActivity.class, nextStarted(main));
        callFrom(detail.findViewById(R.id.tv_product_detail_phone));
        // The first 呼叫 asks for CALL_PHONE with code 111, and the call intent appears only after
        // the grant is answered here.
        answer(detail, Manifest.permission.CALL_PHONE, 111, true);
        assertCall(nextStarted(detail));

        // with the permission held, 呼叫 calls at once
        callFrom(detail.findViewById(R.id.tv_product_detail_phone));
        assertCall(nextStarted(detail));
    }

    @Test
    public void aRefusedPhonePermissionOnTheLoginScreenSaysSo() {
        MainActivity main = startAgreed();
        tap(main, R.id.tv_main_mine);
        tap(main, R.id.rl_mine);
        LoginActivity login = open(LoginActivity.class, nextStarted(main));
        // The login screen's hotline uses the same dialog as the product page.
        callFrom(login.findViewById(R.id.tv_login_tel));
        answer(login, Manifest.permission.CALL_PHONE, 111, false);
        // A refusal shows 授权失败, and the null next activity shows that no call was started.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
    }

    @Test
    public void theHomeTabServiceOpensTheChatWhenStorageIsHeld() {
        // Storage is granted before the activity starts, so both service entries can open the chat
        // without a permission answer.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startAgreed();
        tap(main, R.id.iv_home_top_service);
        open(MQConversationActivity.class, nextStarted(main));
        tap(main, R.id.ll_home_list_head_service);
        open(MQConversationActivity.class, nextStarted(main));
    }

    @Test
    public void theProductServiceRefusedSaysSo() {
        MainActivity main = startAgreed();
        tapRow(main.findViewById(R.id.rlv_home_top_hot_list), "黑森林巧克力蛋糕");
        ProductDetailActivity detail = open(ProductDetailActivity.class, nextStarted(main));
        tap(detail, R.id.tv_product_detail_service);
        // Storage is requested with code 114; refusing it gives the same 授权失败 toast as the phone
        // refusal and opens no chat.
        answer(detail, Manifest.permission.WRITE_EXTERNAL_STORAGE, 114, false);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(detail));
    }

    @Test
    public void theOrderDetailServiceAsksForStorageThenOpensTheChat() {
        // One order for c101 is placed through the API for a fresh user, so the order list below
        // has exactly one row to open.
        newOrder(login(newPhone()), "c101");
        MainActivity main = startAgreed();
        tap(main, R.id.tv_main_mine);
        tap(main, R.id.rl_mine_form);
        MyOrdersActivity orders = open(MyOrdersActivity.class, nextStarted(main));
        // The list view may not exist yet when the wait first runs, hence the null test before its
        // rows are counted.
        waitUntil(() -> orders.findViewById(R.id.rlv_my_orders) != null
                && ((RecyclerView) orders.findViewById(R.id.rlv_my_orders)).getChildCount() == 1);
        tap(((RecyclerView) orders.findViewById(R.id.rlv_my_orders)).getChildAt(0));
        OrdersDetailActivity detail = open(OrdersDetailActivity.class, nextStarted(orders));
        // settle lets the detail screen finish loading before its service button is tapped.
        settle();
        tap(detail, R.id.tv_orders_detail_service);
        answer(detail, Manifest.permission.WRITE_EXTERNAL_STORAGE, 114, true);
        open(MQConversationActivity.class, nextStarted(detail));
    }
}
