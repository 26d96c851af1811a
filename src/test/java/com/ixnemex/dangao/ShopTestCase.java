package com.ixnemex.dangao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnemex.dangao.http.LoginHttp;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.login.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ShopServer;

/**
 * Starts the stub server once, points the app at it, and gives the tests a way to wait for
 * answers that come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

    protected static ShopServer server;
    private static final AtomicInteger PHONES = new AtomicInteger();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ShopServer.start(0);
        }
        System.setProperty("dangao.api", "http://127.0.0.1:" + server.port() + "/");
    }

    @Before
    public void loggedOut() {
        UserUtil.saveUserInfo(null);
    }

    /**
     * Runs what the test left posted: ButterKnife's click listeners turn clicks off until a post
     * runs, and a static left off would swallow the next test's clicks.
     */
    @After
    public void runPosted() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (requests answer on io threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending requests answer when there is nothing to wait for in particular. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number that no other test uses. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet() + (System.nanoTime() % 1000) * 10000);
    }

    /** Logs the user in by code and saves it, as LoginActivity and Global.getUserInfoPost do. */
    protected static UserInfo login(String phone) {
        LoginHttp http = ServiceFactory.getInstance().createRetrofitService(LoginHttp.class);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        http.loginCode(new Gson().toJson(map)).blockingFirst();
        map.put("userpass", server.lastCode(phone));
        UserInfo user = http.login(new Gson().toJson(map)).blockingFirst();
        map.clear();
        map.put("Husername", user.getHusername());
        map.put("HuserID", user.getHuserID());
        user = http.getUserInfo(new Gson().toJson(map)).blockingFirst();
        UserUtil.saveUserInfo(user);
        return user;
    }

    /** The next activity that the given one started. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
}
