/*
 * Exercises the mine tab against the test server: what it shows logged in and logged out, where
 * its rows lead, logging out, the profile with an avatar uploaded from a device image and the
 * wechat binding, renaming, the paged points log, the coupon and balance pulls, and answers that
 * arrive after a screen is closed. The main field holds the tab's controller between
 * showMineTab(), which creates it, and openRow(), which taps a row and pauses the tab before
 * opening the next screen, so a test calls showMineTab first. MediaImages serves MediaStore
 * queries from an in-memory list, so the image picker sees the one real PNG that imageOnDevice()
 * writes.
 */
package com.ixnemex.dangao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixnemex.dangao.login.LoginActivity;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.BalanceActivity;
import com.ixnemex.dangao.mine.activity.AboutActivity;
import com.ixnemex.dangao.mine.activity.AddressActivity;
import com.ixnemex.dangao.mine.activity.ChangeNameActivity;
import com.ixnemex.dangao.mine.activity.CouponActivity;
import com.ixnemex.dangao.mine.activity.EditProfileActivity;
import com.ixnemex.dangao.mine.activity.IntegralActivity;
import com.ixnemex.dangao.mine.activity.MyOrdersActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The mine tab, the profile with avatar and binding, the name, and the points log. */
public class MineJobsTest extends ShopTestCase {

    /**
     * Set by showMineTab and used by openRow and the tests to pause, resume or destroy the same
     * tab activity; it is null until showMineTab runs.
     */
    private ActivityController<MainActivity> main;

    /** The mine tab; logged in, it waits until the tab shows the user. */
    private MainActivity showMineTab() {
        // When logged in, the stored user's name is captured first, and the wait lasts until the
        // tab's name view shows it, so tests do not read the tab before the user has loaded.
        main = mineTab();
        if (UserUtil.getLoginStatus()) {
            String name = UserUtil.getUserInfo().getHname();
            waitUntil(() -> name.equals(text(main.get(), R.id.tv_mine_name)));
        }
        return main.get();
    }

    /** Taps a row of the mine tab and opens the screen it starts, the tab going to the back. */
    private <T extends Activity> T openRow(int row, Class<T> screen) {
        // The intent is taken before the tab is paused, and the new screen is opened last, so its
        // lifecycle starts with the tab already paused.
        tap(main.get(), row);
        Intent intent = nextStarted(main.get());
        main.pause();
        return open(screen, intent);
    }

    @Test
    public void mineTabShowsTheUserAndItsRowsOpenTheirScreens() {
        String phone = newPhone();
        login(phone);
        MainActivity activity = showMineTab();
        // A new user shows the masked phone, a balance of 0 元 and 100 分 of points.
        assertEquals(masked(phone), text(activity, R.id.tv_mine_phone));
        assertEquals("0 元", text(activity, R.id.tv_mine_balance));
        assertEquals("100 分", text(activity, R.id.tv_mine_integration));

        // rows and screens are parallel arrays: each row tap must start the screen at the same
        // index, and both the head and the change-info row lead to EditProfileActivity.
        int[] rows = {R.id.rl_mine, R.id.tv_mine_changeinfo, R.id.ll_mine_integration, R.id.tv_mine_address, R.id.tv_mine_about};
        Class<?>[] screens = {EditProfileActivity.class, EditProfileActivity.class, IntegralActivity.class, AddressActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(activity, rows[i]);
            assertOpens(nextStarted(activity), screens[i]);
        }
        // Each order entry opens MyOrdersActivity with its index as the data extra, from 0 for
        // rl_mine_form to 4 for tv_mine_cancle, in the order listed.
        int[] orders = {R.id.rl_mine_form, R.id.tv_mine_pay, R.id.tv_mine_goods, R.id.tv_mine_finish, R.id.tv_mine_cancle};
        for (int i = 0; i < orders.length; i++) {
            tap(activity, orders[i]);
            Intent intent = nextStarted(activity);
            assertEquals(MyOrdersActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("data", -1));
        }
        // customer service asks for storage first, through the activity; granted, the answer comes
        // back to the tab and the chat opens
        tap(activity, R.id.tv_mine_service);
        answer(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 114, true);
        // Running the chat activity and reading its title, 在线客服, shows which screen was started.
        MQConversationActivity chat = open(MQConversationActivity.class, nextStarted(activity));
        assertEquals("在线客服", chat.getTitle().toString());
    }

    @Test
    public void logoutAfterConfirmingClearsTheLogin() {
        login(newPhone());
        MainActivity activity = showMineTab();
        tap(activity, R.id.tv_mine_unlogin);
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertEquals("确认退出登录吗？", shadowOf(confirm).getMessage().toString());
        // The negative button keeps the login. Only the positive one below clears it and resets
        // the tab to the logged-out state checked afterwards.
        tap(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(UserUtil.getLoginStatus());

        tap(activity, R.id.tv_mine_unlogin);
        tap(((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(UserUtil.getLoginStatus());
        assertEquals("立即登录", text(activity, R.id.tv_mine_name));
        assertEquals("0 分", text(activity, R.id.tv_mine_integration));
        // isShown is false for a view that is hidden itself or sits in a hidden parent, so these
        // checks only say the phone and logout rows are not visible.
        assertFalse(activity.findViewById(R.id.tv_mine_phone).isShown());
        assertFalse(activity.findViewById(R.id.tv_mine_unlogin).isShown());
    }

    @Test
    public void loggedOutTheRowsOfferLogin() {
        // With no login, showMineTab skips its wait, and the tab shows 立即登录.
        MainActivity activity = showMineTab();
        assertEquals("立即登录", text(activity, R.id.tv_mine_name));
        int[] rows = {R.id.ll_mine_integration, R.id.rl_mine_form, R.id.tv_mine_pay, R.id.tv_mine_cancle,
                R.id.tv_mine_changeinfo, R.id.tv_mine_address};
        // Each guarded row opens the 您还未登录 dialog, and its positive button must start
        // LoginActivity, checked once per row.
        for (int row : rows) {
            tap(activity, row);
            AlertDialog dialog = (AlertDialog) latestDialog();
            assertEquals("您还未登录，请先登录", shadowOf(dialog).getMessage().toString());
            tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertOpens(nextStarted(activity), LoginActivity.class);
        }
        // the head goes straight to login, About needs no user
        tap(activity, R.id.rl_mine);
        assertOpens(nextStarted(activity), LoginActivity.class);
        tap(activity, R.id.tv_mine_about);
        assertOpens(nextStarted(activity), AboutActivity.class);
    }

    /** The device's MediaStore images table, as far as the picker reads it. */
    public static class MediaImages extends DeviceProvider {
        /**
         * Newest first: insert puts each row at index 0, and the id in the returned Uri is the
         * list size after the insert, 1 for the first image.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the requested columns are copied, in projection order; a column a row lacks
            // comes out null, and every stored row is returned whatever the selection or sort
            // order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(0, values);
            return ContentUris.withAppendedId(uri, rows.size());
        }
    }

    /** A real small PNG in the device's pictures, added to MediaStore as the camera app would. */
    private static File imageOnDevice() throws Exception {
        // Writes a 16 by 16 red PNG into the public pictures folder, so both the picker's tile and
        // the upload read a real file.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "cake.png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // MediaImages is registered under the MediaStore authority before the insert, so both this
        // insert and the picker's later queries reach it.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // DATE_ADDED is in seconds, hence the division of the milliseconds by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    @Test
    public void profileTakesAnAvatarFromTheDevicesImagesAndUploadsIt() throws Exception {
        String phone = newPhone();
        UserInfo user = login(phone);
        File image = imageOnDevice();
        showMineTab();
        EditProfileActivity profile = openRow(R.id.rl_mine, EditProfileActivity.class);
        // The wechat row turning to 未绑定 marks that the bind status has loaded, after which the qq,
        // phone and name rows are checked.
        waitUntil(() -> "未绑定".equals(text(profile, R.id.tv_edit_wechat)));
        assertEquals("未绑定", text(profile, R.id.tv_edit_qq));
        assertEquals(masked(phone), text(profile, R.id.tv_edit_tel));
        assertEquals(user.getHname(), text(profile, R.id.tv_username));

        tap(profile, R.id.rl_edit_avatar);
        PopupWindow pop = latestPopup();
        assertTrue(pop.isShowing());
        // Choosing the album item must close the popup and start the picker, whose grid must list
        // exactly the one inserted image.
        tap(pop.getContentView().findViewById(R.id.tv_choice_pop_photo_album));
        assertFalse(pop.isShowing());
        Intent pick = nextStarted(profile);
        ImageGridActivity picker = open(ImageGridActivity.class, pick);
        GridView grid = (GridView) shadowOf(picker).getContentView();
        assertEquals(1, grid.getAdapter().getCount());
        View tile = grid.getChildAt(0);
        assertTrue(tile instanceof ImageView);
        // Clicking the tile finishes the picker with a result, which is then handed to the profile
        // with receiveResult.
        grid.performItemClick(tile, 0, grid.getItemIdAtPosition(0));
        assertTrue(picker.isFinishing());
        shadowOf(profile).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The upload is done once the stored user's litpic URL contains /upload/; the bytes served
        // there must equal the PNG written to the device, so the file went up unchanged.
        waitUntil(() -> UserUtil.getUserInfo().getLitpic().contains("/upload/"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        try (InputStream in = new URL(UserUtil.getUserInfo().getLitpic()).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void profileBindsWechatWhenNotBound() {
        UserInfo user = login(newPhone());
        showMineTab();
        EditProfileActivity profile = openRow(R.id.tv_mine_changeinfo, EditProfileActivity.class);
        waitUntil(() -> "未绑定".equals(text(profile, R.id.tv_edit_wechat)));
        tap(profile, R.id.rl_edit_wechat);
        waitToast("绑定成功");
        assertEquals("已绑定", text(profile, R.id.tv_edit_wechat));
        assertEquals("未绑定", text(profile, R.id.tv_edit_qq));
        // The server's bind status for the user must now report 1 for wx, so the binding was
        // stored and not only shown on screen.
        assertEquals(1, mineHttp().bindStatus(json("HuserID", user.getHuserID())).blockingFirst().getWx());

        // bound, the row starts nothing
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        waitUntil(() -> "已绑定".equals(text(again, R.id.tv_edit_wechat)));
        // Clearing the toast history means a null latest toast after the tap proves the tap raised
        // no toast at all.
        ShadowToast.reset();
        tap(again, R.id.rl_edit_wechat);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedNameShowsOnTheProfileAndTheMineTab() {
        login(newPhone());
        showMineTab();
        UserInfo before = UserUtil.getUserInfo();
        EditProfileActivity profile;
        // the tab, back in front, asks for the user again and answers once the profile is open
        synchronized (server) {
            // Inside the block on server, pause and resume make the tab ask for the user again,
            // and the profile is opened before the block ends.
            main.pause();
            main.resume();
            profile = openRow(R.id.rl_mine, EditProfileActivity.class);
        }
        // The stored UserInfo object is replaced when that answer lands, so waiting for a
        // different object waits for the reload.
        waitUntil(() -> UserUtil.getUserInfo() != before);
        tap(profile, R.id.rl_edit_username);
        Intent intent = nextStarted(profile);
        ChangeNameActivity change = open(ChangeNameActivity.class, intent);
        assertEquals(UserUtil.getUserInfo().getHname(), text(change, R.id.et_changename_name));

        // Clearing the name and saving is refused with 用户名不能为空, and the screen stays open.
        tap(change, R.id.iv_changename_clear);
        tap(change, R.id.iv_changename_save);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // The padded name is saved without its spaces: the profile must show 小蛋糕.
        type(change, R.id.et_changename_name, "  小蛋糕  ");
        tap(change, R.id.iv_changename_save);
        waitUntil(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The result is delivered with no data Intent, so the profile cannot take the new name
        // from result extras.
        shadowOf(profile).receiveResult(intent, shadowOf(change).getResultCode(), null);
        assertEquals("小蛋糕", text(profile, R.id.tv_username));

        // back on the mine tab the name comes from the server
        profile.finish();
        // Resuming the tab makes it show the user again, and the wait ends when the new name
        // appears there.
        main.resume();
        waitUntil(() -> "小蛋糕".equals(text(main.get(), R.id.tv_mine_name)));
    }

    /** Pays n small orders for the user; each payment adds a line to the points log. */
    private static void payOrders(UserInfo user, int n) {
        // Each order asks for delivery three days from today, with one g503 item in 标准装, a fixed
        // address and fixed region ids.
        String day = LocalDate.now().plusDays(3).toString();
        for (int i = 0; i < n; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("proid", "g503");
            item.put("fujia", "标准装");
            item.put("qty", 1);
            // The order is placed synchronously with blockingFirst, and its new id is then moved
            // to state 2 on the server, the step these tests count as paying it.
            int oid = mineHttp().commintOrders(json("HuserID", user.getHuserID(), "items", new Object[]{item},
                    "ShouhuaName", "张三", "ShouhuaPhone", user.getHtel(), "ShouhuaAddress", "幸福路1号",
                    "shengid", 1, "shiid", 101, "quid", 10101, "ShouhuaTime", day, "ShouhuaShiduan", "10:00-12:00"))
                    .blockingFirst().getNewOID();
            server.setOrderState(String.valueOf(oid), 2);
        }
    }

    /**
     * Counts adapter items rather than laid-out children, so rows off screen are counted too.
     */
    private static int rows(IntegralActivity points) {
        return ((RecyclerView) points.findViewById(R.id.rlv_integral)).getAdapter().getItemCount();
    }

    @Test
    public void pointsShowTheLogTenAPageWithRefreshAndLoadMore() {
        String phone = newPhone();
        UserInfo user = login(phone);
        // Eleven payments plus the registration line give twelve entries: ten on the first page
        // and two on the second.
        payOrders(user, 11);
        showMineTab();
        IntegralActivity points = openRow(R.id.ll_mine_integration, IntegralActivity.class);
        int total = UserUtil.getUserInfo().getHjifen();
        // The total must exceed the 100 points a new user starts with, since each payment adds
        // points.
        assertTrue(total > 100);
        assertEquals(total + "积分", text(points, R.id.tv_integral));
        waitUntil(() -> rows(points) == 10);
        RecyclerView list = points.findViewById(R.id.rlv_integral);
        // The newest line is first, so the top line comes from an order, and the registration line
        // falls on the second page.
        assertTrue(texts(list).get(0).startsWith("订单"));

        // a load-more that fails is asked again by the next one
        offline(() -> ((SmartRefreshLayout) points.findViewById(R.id.srl_integral)).autoLoadMore());

        // the user scrolls to the end of the list: the second page has the last two lines
        View refresh = points.findViewById(R.id.srl_integral);
        // Up to ten drags from 80% to 20% of the height scroll down and then pull up for more; the
        // loop stops as soon as the list grows past ten rows.
        for (int i = 0; i < 10 && rows(points) == 10; i++) {
            drag(refresh, refresh.getHeight() * 0.8f, refresh.getHeight() * 0.2f);
            settle();
        }
        // Twelve rows and the 没有更多数据了 footer show that the second page held two lines and that
        // paging has ended.
        assertEquals(12, rows(points));
        assertTrue(texts(points.findViewById(R.id.srl_integral)).contains("没有更多数据了"));
        assertTrue(texts(list).contains("新用户注册赠送"));
        assertTrue(texts(list).contains("+100"));

        // a pull down from the top starts again at the first page
        list.scrollToPosition(0);
        // A drag from 10% to 90% at the top pulls down; the list goes back to ten rows and the
        // footer text is gone, so paging restarts.
        drag(refresh, refresh.getHeight() * 0.1f, refresh.getHeight() * 0.9f);
        waitUntil(() -> rows(points) == 10);
        assertFalse(texts(points.findViewById(R.id.srl_integral)).contains("没有更多数据了"));
    }

    @Test
    public void answersArrivingAfterTheTabOrTheOrdersClosedAreDropped() {
        login(newPhone());
        showMineTab();
        // Errors that RxJava cannot deliver are gathered here, and the list must stay empty.
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        // both ask the server and are closed before it answers
        synchronized (server) {
            // While server is held, the tab is resumed so it asks again and is then destroyed, and
            // a MyOrdersActivity runs through its whole lifecycle. settle afterwards lets those
            // requests finish with no screen left to take their answers.
            main.pause();
            main.resume();
            main.pause().stop().destroy();
            Robolectric.buildActivity(MyOrdersActivity.class).setup().pause().stop().destroy();
        }
        settle();
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    @Test
    public void couponAndBalanceListsFinishTheirPulls() {
        CouponActivity coupons = open(CouponActivity.class, new Intent(context(), CouponActivity.class));
        SmartRefreshLayout pull = coupons.findViewById(R.id.srl_coupon);
        // A true result from the second autoRefresh shows the first pull was finished; both passes
        // must find one coupon.
        for (int i = 0; i < 2; i++) {
            assertTrue(pull.autoRefresh());
            assertEquals(1, ((RecyclerView) coupons.findViewById(R.id.rlv_coupon)).getAdapter().getItemCount());
        }
        // The load-more must start and leave cf_coupon gone; the balance list is checked the same
        // way with cf_balance.
        assertTrue(pull.autoLoadMore());
        assertEquals(View.GONE, coupons.findViewById(R.id.cf_coupon).getVisibility());

        BalanceActivity balance = open(BalanceActivity.class, new Intent(context(), BalanceActivity.class));
        assertTrue(((SmartRefreshLayout) balance.findViewById(R.id.srl_balance)).autoLoadMore());
        assertEquals(View.GONE, balance.findViewById(R.id.cf_balance).getVisibility());
    }
}
