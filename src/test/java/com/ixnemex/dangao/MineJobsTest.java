package com.ixnemex.dangao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixnemex.dangao.AccountJobsTest.click;
import static com.ixnemex.dangao.AccountJobsTest.json;
import static com.ixnemex.dangao.AccountJobsTest.masked;
import static com.ixnemex.dangao.AccountJobsTest.next;
import static com.ixnemex.dangao.AccountJobsTest.text;
import static com.ixnemex.dangao.AccountJobsTest.waitToast;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.login.LoginActivity;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.activity.AboutActivity;
import com.ixnemex.dangao.mine.activity.AddressActivity;
import com.ixnemex.dangao.mine.activity.ChangeNameActivity;
import com.ixnemex.dangao.mine.activity.EditProfileActivity;
import com.ixnemex.dangao.mine.activity.IntegralActivity;
import com.ixnemex.dangao.mine.activity.MyOrdersActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

    private ActivityController<MainActivity> main;

    /** The mine tab; logged in, it waits until the tab shows the user. */
    private MainActivity mineTab() {
        main = AccountJobsTest.mineTab();
        if (UserUtil.getLoginStatus()) {
            String name = UserUtil.getUserInfo().getHname();
            waitUntil(() -> name.equals(text(main.get(), R.id.tv_mine_name)));
        }
        return main.get();
    }

    /** Taps a row of the mine tab and opens the screen it starts, the tab going to the back. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        click(main.get(), row);
        Intent intent = nextStarted(main.get());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        main.pause();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static MineHttp mineHttp() {
        return ServiceFactory.getInstance().createRetrofitService(MineHttp.class);
    }

    @Test
    public void mineTabShowsTheUserAndItsRowsOpenTheirScreens() {
        String phone = newPhone();
        login(phone);
        MainActivity activity = mineTab();
        assertEquals(masked(phone), text(activity, R.id.tv_mine_phone));
        assertEquals("0 元", text(activity, R.id.tv_mine_balance));
        assertEquals("100 分", text(activity, R.id.tv_mine_integration));

        int[] rows = {R.id.rl_mine, R.id.tv_mine_changeinfo, R.id.ll_mine_integration, R.id.tv_mine_address, R.id.tv_mine_about};
        Class<?>[] screens = {EditProfileActivity.class, EditProfileActivity.class, IntegralActivity.class, AddressActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(activity, rows[i]);
            assertEquals(screens[i].getName(), next(activity));
        }
        int[] orders = {R.id.rl_mine_form, R.id.tv_mine_pay, R.id.tv_mine_goods, R.id.tv_mine_finish, R.id.tv_mine_cancle};
        for (int i = 0; i < orders.length; i++) {
            click(activity, orders[i]);
            Intent intent = nextStarted(activity);
            assertEquals(MyOrdersActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("data", -1));
        }
        // customer service asks for storage first; granted, the chat opens
        click(activity, R.id.tv_mine_service);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(activity).getAction());
        assertEquals(114, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(114, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MQConversationActivity.class.getName(), next(activity));
    }

    @Test
    public void logoutAfterConfirmingClearsTheLogin() {
        login(newPhone());
        MainActivity activity = mineTab();
        click(activity, R.id.tv_mine_unlogin);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出登录吗？", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(UserUtil.getLoginStatus());

        click(activity, R.id.tv_mine_unlogin);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(UserUtil.getLoginStatus());
        assertEquals("立即登录", text(activity, R.id.tv_mine_name));
        assertEquals("0 分", text(activity, R.id.tv_mine_integration));
        assertFalse(activity.findViewById(R.id.tv_mine_phone).isShown());
        assertFalse(activity.findViewById(R.id.tv_mine_unlogin).isShown());
    }

    @Test
    public void loggedOutTheRowsOfferLogin() {
        MainActivity activity = mineTab();
        assertEquals("立即登录", text(activity, R.id.tv_mine_name));
        int[] rows = {R.id.ll_mine_integration, R.id.rl_mine_form, R.id.tv_mine_pay, R.id.tv_mine_cancle,
                R.id.tv_mine_changeinfo, R.id.tv_mine_address};
        for (int row : rows) {
            click(activity, row);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("您还未登录，请先登录", shadowOf(dialog).getMessage().toString());
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals(LoginActivity.class.getName(), next(activity));
        }
        // the head goes straight to login, About needs no user
        click(activity, R.id.rl_mine);
        assertEquals(LoginActivity.class.getName(), next(activity));
        click(activity, R.id.tv_mine_about);
        assertEquals(AboutActivity.class.getName(), next(activity));
    }

    /** The device's MediaStore images table, as far as the picker reads it. */
    public static class MediaImages extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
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

        @Override
        public String getType(Uri uri) {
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

    /** A real small PNG in the device's pictures, added to MediaStore as the camera app would. */
    private static File imageOnDevice() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "cake.png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    @Test
    public void profileTakesAnAvatarFromTheDevicesImagesAndUploadsIt() throws Exception {
        String phone = newPhone();
        UserInfo user = login(phone);
        File image = imageOnDevice();
        mineTab();
        EditProfileActivity profile = open(R.id.rl_mine, EditProfileActivity.class);
        waitUntil(() -> "未绑定".equals(text(profile, R.id.tv_edit_wechat)));
        assertEquals("未绑定", text(profile, R.id.tv_edit_qq));
        assertEquals(masked(phone), text(profile, R.id.tv_edit_tel));
        assertEquals(user.getHname(), text(profile, R.id.tv_username));

        click(profile, R.id.rl_edit_avatar);
        PopupWindow pop = shadowOf((Application) context()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        click(pop.getContentView().findViewById(R.id.tv_choice_pop_photo_album));
        assertFalse(pop.isShowing());
        Intent pick = nextStarted(profile);
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());

        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        GridView grid = (GridView) shadowOf(picker).getContentView();
        assertEquals(1, grid.getAdapter().getCount());
        View tile = grid.getChildAt(0);
        assertTrue(tile instanceof ImageView);
        grid.performItemClick(tile, 0, grid.getItemIdAtPosition(0));
        assertTrue(picker.isFinishing());
        shadowOf(profile).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        waitUntil(() -> UserUtil.getUserInfo().getLitpic().contains("/upload/"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        try (InputStream in = new URL(UserUtil.getUserInfo().getLitpic()).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void profileBindsWechatWhenNotBound() {
        UserInfo user = login(newPhone());
        mineTab();
        EditProfileActivity profile = open(R.id.tv_mine_changeinfo, EditProfileActivity.class);
        waitUntil(() -> "未绑定".equals(text(profile, R.id.tv_edit_wechat)));
        click(profile, R.id.rl_edit_wechat);
        waitToast("绑定成功");
        assertEquals("已绑定", text(profile, R.id.tv_edit_wechat));
        assertEquals("未绑定", text(profile, R.id.tv_edit_qq));
        assertEquals(1, mineHttp().bindStatus(json("HuserID", user.getHuserID())).blockingFirst().getWx());

        // bound, the row starts nothing
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        waitUntil(() -> "已绑定".equals(text(again, R.id.tv_edit_wechat)));
        ShadowToast.reset();
        click(again, R.id.rl_edit_wechat);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedNameShowsOnTheProfileAndTheMineTab() {
        login(newPhone());
        mineTab();
        EditProfileActivity profile = open(R.id.rl_mine, EditProfileActivity.class);
        click(profile, R.id.rl_edit_username);
        Intent intent = nextStarted(profile);
        assertEquals(ChangeNameActivity.class.getName(), intent.getComponent().getClassName());
        ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, intent).setup().get();
        assertEquals(UserUtil.getUserInfo().getHname(), text(change, R.id.et_changename_name));

        click(change, R.id.iv_changename_clear);
        click(change, R.id.iv_changename_save);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_changename_name)).setText("  小蛋糕  ");
        click(change, R.id.iv_changename_save);
        waitUntil(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(profile).receiveResult(intent, shadowOf(change).getResultCode(), null);
        assertEquals("小蛋糕", text(profile, R.id.tv_username));

        // back on the mine tab the name comes from the server
        profile.finish();
        main.resume();
        waitUntil(() -> "小蛋糕".equals(text(main.get(), R.id.tv_mine_name)));
    }

    /** Pays n small orders for the user; each payment adds a line to the points log. */
    private static void payOrders(UserInfo user, int n) {
        String day = LocalDate.now().plusDays(3).toString();
        for (int i = 0; i < n; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("proid", "g503");
            item.put("fujia", "标准装");
            item.put("qty", 1);
            int oid = mineHttp().commintOrders(json("HuserID", user.getHuserID(), "items", new Object[]{item},
                    "ShouhuaName", "张三", "ShouhuaPhone", user.getHtel(), "ShouhuaAddress", "幸福路1号",
                    "shengid", 1, "shiid", 101, "quid", 10101, "ShouhuaTime", day, "ShouhuaShiduan", "10:00-12:00"))
                    .blockingFirst().getNewOID();
            server.setOrderState(String.valueOf(oid), 2);
        }
    }

    private static int rows(IntegralActivity points) {
        return ((RecyclerView) points.findViewById(R.id.rlv_integral)).getAdapter().getItemCount();
    }

    /** A finger drag on the view from fromY to toY. */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pointsShowTheLogTenAPageWithRefreshAndLoadMore() {
        String phone = newPhone();
        UserInfo user = login(phone);
        payOrders(user, 11);
        mineTab();
        IntegralActivity points = open(R.id.ll_mine_integration, IntegralActivity.class);
        int total = UserUtil.getUserInfo().getHjifen();
        assertTrue(total > 100);
        assertEquals(total + "积分", text(points, R.id.tv_integral));
        waitUntil(() -> rows(points) == 10);
        RecyclerView list = points.findViewById(R.id.rlv_integral);
        assertTrue(texts(list).get(0).startsWith("订单"));

        // the user scrolls to the end of the list: the second page has the last two lines
        View refresh = points.findViewById(R.id.srl_integral);
        for (int i = 0; i < 10 && rows(points) == 10; i++) {
            drag(refresh, refresh.getHeight() * 0.8f, refresh.getHeight() * 0.2f);
            settle();
        }
        assertEquals(12, rows(points));
        assertTrue(texts(points.findViewById(R.id.srl_integral)).contains("没有更多数据了"));
        assertTrue(texts(list).contains("新用户注册赠送"));
        assertTrue(texts(list).contains("+100"));

        // a pull down from the top starts again at the first page
        list.scrollToPosition(0);
        drag(refresh, refresh.getHeight() * 0.1f, refresh.getHeight() * 0.9f);
        waitUntil(() -> rows(points) == 10);
        assertFalse(texts(points.findViewById(R.id.srl_integral)).contains("没有更多数据了"));
    }
}
