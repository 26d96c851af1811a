/*
 * Drives the address screens: the list reached from the mine tab, the add and edit form, the
 * PopAddress area picker, the contacts picker and the swipe delete. Each test first sets the
 * shared user field by logging in a new phone, because serverAddresses queries the server for that
 * user to check what the screens saved. addresses opens the list and waits until it shows the
 * expected rows, pickArea walks the popup through three levels, and save finishes the form and
 * passes its result back to the list. Contacts stands in as the device's contacts provider when a
 * test registers it.
 */
package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.mine.activity.AddAddressActivity;
import com.ixnemex.dangao.mine.activity.AddressActivity;
import com.ixnemex.dangao.mine.entity.AddressListEntity;
import com.ixnemex.dangao.pop.PopAddress;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressJobsTest extends ShopTestCase {

    /**
     * Must be set before addresses or serverAddresses run; each test assigns it from login.
     */
    private UserInfo user;

    /** The device's contacts: one person, id 7, with one phone. */
    public static class Contacts extends DeviceProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, Phone.NUMBER});
            c.addRow(new Object[]{7, "张三", "13912345678"});
            return c;
        }
    }

    private List<AddressListEntity> serverAddresses() {
        // Reads page 0 with up to 100 entries straight from the server, bypassing the list screen.
        return mineHttp().getAddressList(json("Husername", user.getHusername(), "HuserID", user.getHuserID(), "p", 0, "pcount", 100)).blockingFirst();
    }

    /** The mine tab's address row, as the logged-in user opens it. */
    private AddressActivity addresses(int rows) {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_main_mine).performClick();
        // The mine tab's views appear asynchronously, so the address row is waited for before
        // clicking.
        waitUntil(() -> main.findViewById(R.id.tv_mine_address) != null);
        main.findViewById(R.id.tv_mine_address).performClick();
        AddressActivity a = open(AddressActivity.class, nextStarted(main));
        // a short page shows the footer's "no more"
        View footer = a.findViewById(R.id.cf_address_list);
        // Ten rows fill a page, so only then is the footer not awaited; addresses(0) waits for no
        // rows and the footer, addresses(10) for ten rows alone.
        waitUntil(() -> list(a).getChildCount() == rows && (rows == 10 || footer.getVisibility() == View.VISIBLE));
        return a;
    }

    private static RecyclerView list(AddressActivity a) {
        return a.findViewById(R.id.rlv_address);
    }

    /** Picks province, city and district in PopAddress, each list loaded from the server. */
    private static void pickArea(AddAddressActivity a, String sheng, String shi, String qu) {
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper ran
        a.findViewById(R.id.tv_address_new_area).performClick();
        PopupWindow pop = latestPopup();
        View areas = pop.getContentView().findViewById(R.id.rlv_pop_area);
        // Holds the list from the previous level so a stale list is not tapped.
        List<String> shown = new ArrayList<>();
        for (String name : new String[]{sheng, shi, qu}) {
            // each level's list replaces the one tapped
            waitUntil(() -> !texts(areas).equals(shown) && texts(areas).contains(name));
            shown.clear();
            shown.addAll(texts(areas));
            tapRow(areas, name);
        }
        // Choosing the district closes the popup by itself.
        assertFalse(pop.isShowing());
    }

    /** Saves the form and hands its result to the list, which reloads. */
    private static void save(AddressActivity list, Intent request, AddAddressActivity form) {
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tv_address_new_save).performClick();
        waitUntil(form::isFinishing);
        // Passing RESULT_OK to the list with the same request intent is what makes it reload.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void addsAnAddressWithAreaContactAndDefault() {
        user = login(newPhone());
        // Registers the fake provider under the contacts authority so the form's lookup reaches
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AddressActivity list = addresses(0);
        list.findViewById(R.id.tv_address_add_new).performClick();
        Intent request = nextStarted(list);
        AddAddressActivity form = open(AddAddressActivity.class, request);
        assertEquals("新增收货人地址", text(form, R.id.tv_title_name));
        // A user with no address gets the default box already checked.
        assertTrue(((CheckBox) form.findViewById(R.id.cb_address_new_default)).isChecked());
        type(form, R.id.et_address_new_name, "张三");

        // the phone from the contacts picker, once READ_CONTACTS is granted
        form.findViewById(R.id.iv_address_new_tel).performClick();
        // Grants the contacts permission for the form's request code 112, after which it starts
        // the picker.
        answer(form, Manifest.permission.READ_CONTACTS, 112, true);
        Intent pick = nextStarted(form);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned uri ends in 7, the id of the fake provider's only row.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13912345678", text(form, R.id.et_address_new_tel));

        pickArea(form, "广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", text(form, R.id.tv_address_new_area));
        type(form, R.id.et_address_new_address, "科技园8栋");
        save(list, request, form);
        waitUntil(() -> list(list).getChildCount() == 1);
        View row = list(list).getChildAt(0);
        // A row joins the area and the detail address with one space.
        assertTrue(texts(row).containsAll(Arrays.asList("张三", "广东省深圳市南山区 科技园8栋")));
        assertTrue(row.findViewById(R.id.tv_address_default).isShown());
        // The server marks the default address with moren 1.
        assertEquals(1, serverAddresses().get(0).getMoren());
    }

    @Test
    public void editsAnAddressFromItsIcon() {
        user = login(newPhone());
        addAddress(user, "李四", 2, 201, 20101);
        AddressActivity list = addresses(1);
        list(list).getChildAt(0).findViewById(R.id.iv_address_edit).performClick();
        Intent request = nextStarted(list);
        AddAddressActivity form = open(AddAddressActivity.class, request);
        assertEquals("编辑收货人地址", text(form, R.id.tv_title_name));
        assertEquals("李四", text(form, R.id.et_address_new_name));
        // The seeded area 2, 201, 20101 is shown by its names joined with no separator.
        assertEquals("上海市上海市浦东新区", text(form, R.id.tv_address_new_area));
        // the only address is the default
        assertTrue(((CheckBox) form.findViewById(R.id.cb_address_new_default)).isChecked());
        type(form, R.id.et_address_new_name, "李四四");
        pickArea(form, "北京市", "北京市", "海淀区");
        save(list, request, form);
        waitUntil(() -> texts(list(list)).contains("李四四"));
        // The detail address kept from the seeded one follows the new area.
        assertTrue(texts(list(list)).contains("北京市北京市海淀区 建国路1号"));
        // Saving an edit updates the existing address instead of adding a second one.
        assertEquals(1, serverAddresses().size());
    }

    @Test
    public void theSwipeMenuDeletesAfterConfirming() {
        user = login(newPhone());
        addAddress(user, "王五", 2, 201, 20101);
        addAddress(user, "赵六", 2, 201, 20101);
        RecyclerView rows = list(addresses(2));
        // Swiping the first row 400 reveals its delete button, which is clicked.
        swipeOpen(rows, rows.getChildAt(0), 400).performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("要删除该地址吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("删除成功");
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
        // Eleven addresses are one more than a page of ten.
        for (int i = 0; i < 11; i++) {
            addAddress(user, "收货人" + i, 1, 101, 10101);
        }
        AddressActivity list = addresses(10);
        // a load-more that fails is asked again by the next one
        offline(() -> ((SmartRefreshLayout) list.findViewById(R.id.srl_address)).autoLoadMore());
        ((SmartRefreshLayout) list.findViewById(R.id.srl_address)).autoLoadMore();
        waitUntil(() -> list(list).getAdapter().getItemCount() == 11);
    }

    @Test
    public void theFormChecksEachFieldInTurn() {
        user = login(newPhone());
        // Built without an intent, so the form is in add mode.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        View save = form.findViewById(R.id.tv_address_new_save);
        save.performClick();
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_address_new_name, "张三");
        // As in pickArea, the looper runs before every further tap on save or the tap is dropped.
        ShadowLooper.idleMainLooper();
        save.performClick();
        assertEquals("请填写收货人手机", ShadowToast.getTextOfLatestToast());
        // A six-digit phone is caught as badly formed, not as missing.
        type(form, R.id.et_address_new_tel, "139123");
        ShadowLooper.idleMainLooper();
        save.performClick();
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_address_new_tel, "13912345678");
        ShadowLooper.idleMainLooper();
        save.performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        pickArea(form, "上海市", "上海市", "徐汇区");
        ShadowLooper.idleMainLooper();
        save.performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // None of the refused saves reached the server.
        assertTrue(serverAddresses().isEmpty());
    }

    @Test
    public void popAddressShownAgainStartsFromTheProvinces() {
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        PopAddress pop = new PopAddress(form);
        List<String> got = new ArrayList<>();
        // Records each completed choice as province, city and district names joined.
        pop.setAreaGetListener((shengid, sheng, shiid, shi, quid, qu) -> got.add(sheng + shi + qu));
        View areas = pop.getContentView().findViewById(R.id.rlv_pop_area);
        // closed after a province, then two full choices: each showing starts from the provinces
        for (String[] pick : new String[][]{{"广东省"}, {"上海市", "上海市", "徐汇区"}, {"北京市", "北京市", "海淀区"}}) {
            pop.showAtLocation(form.<View>findViewById(R.id.iv_address_new_area), Gravity.BOTTOM, 0, 0);
            // Each showing must begin from the province list in this order, even after an earlier
            // full choice.
            waitUntil(() -> texts(areas).equals(Arrays.asList("北京市", "上海市", "广东省")));
            List<String> shown = new ArrayList<>();
            for (String name : pick) {
                waitUntil(() -> !texts(areas).equals(shown) && texts(areas).contains(name));
                shown.clear();
                shown.addAll(texts(areas));
                tapRow(areas, name);
            }
            // The one-province round waits for the city list, then closes by the close icon, so no
            // choice reaches the listener and got holds only two entries.
            if (pick.length == 1) {
                waitUntil(() -> texts(areas).contains("深圳市"));
                pop.getContentView().findViewById(R.id.iv_pop_area_close).performClick();
            }
            assertFalse(pop.isShowing());
        }
        assertEquals(Arrays.asList("上海市上海市徐汇区", "北京市北京市海淀区"), got);
    }
}
