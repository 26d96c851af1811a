package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnemex.dangao.http.LoginHttp;
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.http.ShopHttp;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.shop.CartItemEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.ShopServer;

/**
 * Starts the stub server once, points the app at it, and gives the tests a way to wait for
 * answers that come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

    /**
     * Static so the server outlives each test class: one server for the whole run.
     */
    protected static ShopServer server;
    private static final AtomicInteger PHONES = new AtomicInteger();
    /**
     * Screens started by open(...), destroyed after each test.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            // Port 0 lets the system pick a free port, read back through port().
            server = ShopServer.start(0);
        }
        // Set on every call, as the @After and offline(...) also call this to undo a changed
        // address.
        System.setProperty("dangao.api", "http://127.0.0.1:" + server.port() + "/");
    }

    @Before
    public void loggedOut() {
        // Every test starts logged out, whatever the last one saved.
        UserUtil.saveUserInfo(null);
    }

    /**
     * Closes the screens opened by open(...): left open, they would still take the RxBus messages
     * (WeChat results) posted by later tests. Then runs what the test left posted: ButterKnife's
     * click listeners turn clicks off until a post runs, and a static left off would swallow the
     * next test's clicks. A test's own RxJava hooks go too, and the app's address is the
     * server's again, also after a test that failed while it pointed elsewhere.
     */
    @After
    public void closeScreensAndRunPosted() {
        for (ActivityController<?> c : OPENED) {
            c.pause().stop().destroy();
        }
        OPENED.clear();
        // Idles after destroying, so posts made while closing the screens run as well.
        ShadowLooper.idleMainLooper();
        RxJavaPlugins.reset();
        startServer();
    }

    /**
     * Idles the main looper until the condition holds (requests answer on io threads). A condition
     * that fails an assertion (a view not laid out yet) is asked again until the time is up.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        // Fifteen seconds at most for any condition.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                try {
                    if (condition.call()) {
                        return;
                    }
                } catch (AssertionError e) {
                    if (System.currentTimeMillis() >= end) {
                        // An AssertionError is not an Exception, so it leaves as it is and is not
                        // wrapped by the catch below.
                        throw e;
                    }
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                // Gives the io threads time to answer before the looper is idled again.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending requests answer when there is nothing to wait for in particular. */
    protected static void settle() {
        // About 300 ms in 15 rounds of idling and sleeping.
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what the last sleep let the io threads post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number that no other test uses. */
    protected static String newPhone() {
        // "139" and eight digits. Counter 3 with nanoTime % 1000 = 457 gives 3 + 4570000 →
        // "13904570003". The counter keeps numbers apart within a run, and the time part varies
        // between runs.
        return String.format("139%08d", PHONES.incrementAndGet() + (System.nanoTime() % 1000) * 10000);
    }

    /** Logs the user in by code and saves it, as LoginActivity and Global.getUserInfoPost do. */
    protected static UserInfo login(String phone) {
        LoginHttp http = loginHttp();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The code must be asked for first, so the server has one for lastCode to return.
        http.loginCode(new Gson().toJson(map)).blockingFirst();
        map.put("userpass", server.lastCode(phone));
        UserInfo user = http.login(new Gson().toJson(map)).blockingFirst();
        // The profile request is sent only the name and id, not the phone and code.
        map.clear();
        map.put("Husername", user.getHusername());
        map.put("HuserID", user.getHuserID());
        user = http.getUserInfo(new Gson().toJson(map)).blockingFirst();
        UserUtil.saveUserInfo(user);
        return user;
    }

    /** The next activity that the given one started. */
    protected static Intent nextStarted(Activity activity) {
        // Each call takes the next started intent off the queue. It answers null once none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views that are not VISIBLE are skipped, and so are their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a cleared box adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first visible view under root showing exactly this text. */
    protected static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // This search matches parts of texts and ignores case, hence the exact comparison below.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static LoginHttp loginHttp() {
        return ServiceFactory.getInstance().createRetrofitService(LoginHttp.class);
    }

    protected static MineHttp mineHttp() {
        return ServiceFactory.getInstance().createRetrofitService(MineHttp.class);
    }

    protected static ShopHttp shopHttp() {
        return ServiceFactory.getInstance().createRetrofitService(ShopHttp.class);
    }

    /** The JSON of the key-value pairs, as the app sends its parameters (jsonstr). */
    protected static String json(Object... kv) {
        Map<Object, Object> map = new HashMap<>();
        // Taken in pairs: an odd count throws on the last key, and a repeated key keeps its last
        // value. Key order in the JSON is not fixed.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return new Gson().toJson(map);
    }

    /** Puts a product in the user's cart on the server, as the product screen does. */
    protected static void addToCart(UserInfo user, String proid, String fujia, int num) {
        shopHttp().addCart(json("userid", user.getHuserID(), "proid", proid, "fujia", fujia, "num", num)).blockingFirst();
    }

    /** The server's cart of the user. */
    protected static List<CartItemEntity> cartOf(UserInfo user) {
        return shopHttp().getCart(json("userid", user.getHuserID())).blockingFirst();
    }

    protected static void addAddress(UserInfo user, String name, int shengid, int shiid, int quid) {
        mineHttp().addNewArea(json("HuserID", user.getHuserID(), "Husername", user.getHusername(), "hname", name,
                "htel", "13800001111", "shengid", shengid, "shiid", shiid, "quid", quid, "Haddr", "建国路1号", "moren", 0)).blockingFirst();
    }

    /** An unpaid order made on the server, as checkout makes it; answers its id. */
    protected static String newOrder(UserInfo user, String proid) {
        return String.valueOf(mineHttp().commintOrders(json("HuserID", user.getHuserID(), "Husername", user.getHusername(),
                "ShouhuaName", "王小明", "ShouhuaPhone", "13800001111", "ShouhuaTime", "2026年03月03日", "ShouhuaShiduan", "10-12点",
                "shengid", 1, "shiid", 101, "quid", 10102, "ShouhuaAddress", "建国路1号",
                "items", Collections.singletonList(Map.of("proid", proid, "fujia", "6英寸", "qty", 1)))).blockingFirst().getNewOID());
    }

    /** The page at the url, as text. */
    protected static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body, decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The phone as the screens show it, the middle four digits hidden. */
    protected static String masked(String phone) {
        // "13912345678" becomes "139****5678". A phone shorter than seven characters throws.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Agrees the privacy notice where it shows (at the first start only). */
    protected static void agreePrivacy() {
        Dialog notice = ShadowDialog.getLatestDialog();
        // No dialog at all is also possible, and that case is skipped.
        if (notice != null && notice.isShowing()) {
            notice.findViewById(R.id.tv_privacyrule_agree).performClick();
        }
    }

    /** MainActivity with the privacy notice agreed. */
    protected static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        agreePrivacy();
        return activity;
    }

    /** MainActivity on the mine tab, the privacy notice agreed. */
    protected static ActivityController<MainActivity> mineTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        agreePrivacy();
        tap(main.get(), R.id.tv_main_mine);
        // Lets the requests of the mine tab answer before the test reads it.
        settle();
        return main;
    }

    /** The screen that the intent names, started as the system would; closed after the test. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull(intent);
        // The intent must name this screen before it is started.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Recorded so that the @After destroys it.
        OPENED.add(c);
        return c.get();
    }

    /** Checks that the intent starts the screen with these extras ("data", "data2", ...). */
    protected static void assertOpens(Intent next, Class<?> screen, String... extras) {
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i++) {
            // The first extra is "data", then "data2", "data3" and so on.
            assertEquals(extras[i], next.getStringExtra(i == 0 ? "data" : "data" + (i + 1)));
        }
    }

    /** A user's tap; idling after it lets ButterKnife take the next tap (its listeners are off until a post runs). */
    protected static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the list row that shows this text (the row is the list's direct child). */
    protected static void tapRow(View root, String text) {
        View v = viewWithText(root, text);
        // Climbs to the row that is the list's direct child. The text must sit inside a
        // RecyclerView, or the climb runs past the views and fails.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        // Unlike tap(...), this does not idle the looper: callers read the started intent straight
        // away.
        v.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the step with the server out of reach (a brief network loss) and waits for its failure. */
    protected static void offline(Runnable step) {
        // Clears earlier toasts, so an old "网络错误" cannot end the wait.
        ShadowToast.reset();
        // Nothing listens on port 1, so requests made now fail.
        System.setProperty("dangao.api", "http://127.0.0.1:1/");
        try {
            step.run();
            waitToast("网络错误");
        } finally {
            // The real address comes back even if the step or the wait fails.
            startServer();
        }
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static PopupWindow latestPopup() {
        return shadowOf((Application) context()).getLatestPopupWindow();
    }

    /** A finger drag on the view from fromY to toY (view coordinates). */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves 10 ms apart, with the finger lifted at 120 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Drags the row to the left by the distance as a finger does; answers its menu's "删除". */
    protected static View swipeOpen(RecyclerView list, View row, float distance) {
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 20 px in from the right edge of the list.
        float x = list.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - distance * i / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - distance, y, 0));
        // Lets the menu finish opening before its button is looked up.
        settle();
        return viewWithText(list, "删除");
    }

    protected static void grant(String... permissions) {
        shadowOf((Application) context()).grantPermissions(permissions);
    }

    /**
     * The system's answer to the screen's last permission request. Under Robolectric the request
     * is an activity (REQUEST_PERMISSIONS) that the screen started for a result.
     */
    protected static void answer(Activity activity, String permission, int code, boolean granted) {
        Intent intent = nextStarted(activity);
        assertNotNull(intent);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, intent.getAction());
        ShadowActivity.IntentForResult request;
        // Skips other results asked for until the entry of this permission intent. It must be
        // among them, or the queue runs out and request is null.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!intent.filterEquals(request.intent));
        assertEquals(code, request.requestCode);
        String[] asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Only the first permission asked is checked.
        assertEquals(permission, asked[0]);
        if (granted) {
            // Granted before the callback, so the screen's own check also finds it granted.
            grant(permission);
        }
        int[] results = new int[asked.length];
        // Every permission asked gets the same answer.
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(code, asked, results);
    }

    /** A content provider of the device's data (contacts, images) as far as the app reads it. */
    public abstract static class DeviceProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
