package com.ixnemex.dangao;

import static com.ixnemex.dangao.OrderJobsTest.addAddress;
import static com.ixnemex.dangao.OrderJobsTest.json;
import static com.ixnemex.dangao.OrderJobsTest.latestPopup;
import static com.ixnemex.dangao.OrderJobsTest.mine;
import static com.ixnemex.dangao.OrderJobsTest.tapRow;
import static com.ixnemex.dangao.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.mine.activity.AddAddressActivity;
import com.ixnemex.dangao.mine.activity.AddressActivity;
import com.ixnemex.dangao.mine.entity.AddressListEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressJobsTest extends ShopTestCase {

    private UserInfo user;

    /** The device's contacts: one person, id 7, with one phone. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, Phone.NUMBER});
            c.addRow(new Object[]{7, "张三", "13912345678"});
            return c;
        }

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

    private List<AddressListEntity> serverAddresses() {
        return mine().getAddressList(json("Husername", user.getHusername(), "HuserID", user.getHuserID(), "p", 0, "pcount", 100)).blockingFirst();
    }

    /** The mine tab's address row, as the logged-in user opens it. */
    private AddressActivity addresses(int rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacyrule_agree).performClick();
        main.findViewById(R.id.tv_main_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.tv_mine_address) != null);
        main.findViewById(R.id.tv_mine_address).performClick();
        Intent intent = nextStarted(main);
        assertEquals(AddressActivity.class.getName(), intent.getComponent().getClassName());
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        // a short page shows the footer's "no more"
        View footer = a.findViewById(R.id.cf_address_list);
        waitUntil(() -> list(a).getChildCount() == rows && (rows == 10 || footer.getVisibility() == View.VISIBLE));
        return a;
    }

    private static RecyclerView list(AddressActivity a) {
        return a.findViewById(R.id.rlv_address);
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Picks province, city and district in PopAddress, each list loaded from the server. */
    private static void pickArea(AddAddressActivity a, String sheng, String shi, String qu) {
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper ran
        a.findViewById(R.id.tv_address_new_area).performClick();
        PopupWindow pop = latestPopup();
        View areas = pop.getContentView().findViewById(R.id.rlv_pop_area);
        List<String> shown = new ArrayList<>();
        for (String name : new String[]{sheng, shi, qu}) {
            // each level's list replaces the one tapped
            waitUntil(() -> !texts(areas).equals(shown) && texts(areas).contains(name));
            shown.clear();
            shown.addAll(texts(areas));
            tapRow(areas, name);
        }
        assertFalse(pop.isShowing());
    }

    /** Saves the form and hands its result to the list, which reloads. */
    private static void save(AddressActivity list, Intent request, AddAddressActivity form) {
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tv_address_new_save).performClick();
        waitUntil(form::isFinishing);
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void addsAnAddressWithAreaContactAndDefault() {
        user = login(newPhone());
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AddressActivity list = addresses(0);
        list.findViewById(R.id.tv_address_add_new).performClick();
        Intent request = nextStarted(list);
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, request).setup().get();
        assertEquals("新增收货人地址", text(form, R.id.tv_title_name));
        assertTrue(((CheckBox) form.findViewById(R.id.cb_address_new_default)).isChecked());
        set(form, R.id.et_address_new_name, "张三");

        // the phone from the contacts picker, once READ_CONTACTS is granted
        form.findViewById(R.id.iv_address_new_tel).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_CONTACTS);
        form.onRequestPermissionsResult(112, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, new int[]{0, 0});
        Intent pick = nextStarted(form);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13912345678", text(form, R.id.et_address_new_tel));

        pickArea(form, "广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", text(form, R.id.tv_address_new_area));
        set(form, R.id.et_address_new_address, "科技园8栋");
        save(list, request, form);
        waitUntil(() -> list(list).getChildCount() == 1);
        View row = list(list).getChildAt(0);
        assertTrue(texts(row).containsAll(Arrays.asList("张三", "广东省深圳市南山区 科技园8栋")));
        assertTrue(row.findViewById(R.id.tv_address_default).isShown());
        assertEquals(1, serverAddresses().get(0).getMoren());
    }

    @Test
    public void editsAnAddressFromItsIcon() {
        user = login(newPhone());
        addAddress(user, "李四", 2, 201, 20101);
        AddressActivity list = addresses(1);
        list(list).getChildAt(0).findViewById(R.id.iv_address_edit).performClick();
        Intent request = nextStarted(list);
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, request).setup().get();
        assertEquals("编辑收货人地址", text(form, R.id.tv_title_name));
        assertEquals("李四", text(form, R.id.et_address_new_name));
        assertEquals("上海市上海市浦东新区", text(form, R.id.tv_address_new_area));
        // the only address is the default
        assertTrue(((CheckBox) form.findViewById(R.id.cb_address_new_default)).isChecked());
        set(form, R.id.et_address_new_name, "李四四");
        pickArea(form, "北京市", "北京市", "海淀区");
        save(list, request, form);
        waitUntil(() -> texts(list(list)).contains("李四四"));
        assertTrue(texts(list(list)).contains("北京市北京市海淀区 建国路1号"));
        assertEquals(1, serverAddresses().size());
    }

    @Test
    public void theSwipeMenuDeletesAfterConfirming() {
        user = login(newPhone());
        addAddress(user, "王五", 2, 201, 20101);
        addAddress(user, "赵六", 2, 201, 20101);
        RecyclerView rows = list(addresses(2));
        View first = rows.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        float x = rows.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        settle();
        viewWithText(rows, "删除").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("要删除该地址吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // the default (王五, the first added) was first and is gone; 赵六 becomes the default
        assertEquals(1, rows.getChildCount());
        assertTrue(texts(rows).contains("赵六"));
        assertEquals(1, serverAddresses().size());
        assertEquals(1, serverAddresses().get(0).getMoren());
    }

    @Test
    public void theListComesTenAtATime() {
        user = login(newPhone());
        for (int i = 0; i < 11; i++) {
            addAddress(user, "收货人" + i, 1, 101, 10101);
        }
        AddressActivity list = addresses(10);
        ((SmartRefreshLayout) list.findViewById(R.id.srl_address)).autoLoadMore();
        waitUntil(() -> list(list).getAdapter().getItemCount() == 11);
    }

    @Test
    public void theFormChecksEachFieldInTurn() {
        user = login(newPhone());
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        View save = form.findViewById(R.id.tv_address_new_save);
        save.performClick();
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_address_new_name, "张三");
        ShadowLooper.idleMainLooper();
        save.performClick();
        assertEquals("请填写收货人手机", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_address_new_tel, "139123");
        ShadowLooper.idleMainLooper();
        save.performClick();
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_address_new_tel, "13912345678");
        ShadowLooper.idleMainLooper();
        save.performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        pickArea(form, "上海市", "上海市", "徐汇区");
        ShadowLooper.idleMainLooper();
        save.performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(serverAddresses().isEmpty());
    }
}
