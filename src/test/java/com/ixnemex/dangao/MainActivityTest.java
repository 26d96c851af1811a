/*
 * Covers MainActivity itself: the home tab loaded from the server on start, the privacy notice
 * that shows on each start until agreed and whose refusal path can finish the activity, the
 * fragment_home flag that brings a new intent back to the home tab, and permission answers the
 * activity receives for requests made from the home tab. Agreement and the home flag are read
 * through SPHelper under privacy_agree and fragment_home. The started call or chat is read from
 * the application's shadow.
 */
package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hc.base.util.SPHelper;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MainActivityTest extends ShopTestCase {

    /**
     * tiles is tested for null because the lookup can run before that view exists.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> {
            RecyclerView tiles = activity.findViewById(R.id.rlv_home_list_head_type);
            List<String> home = texts(activity.findViewById(R.id.rlv_home_top_hot_list));
            // the sections' product grids bind after the sections
            return tiles != null && tiles.getChildCount() > 0 && home.contains("鲜花") && home.contains("黑森林巧克力蛋糕");
        });
        return activity;
    }

    @Test
    public void startsOnTheHomeTabFromTheServer() {
        MainActivity activity = start();
        assertTrue(activity.findViewById(R.id.tv_main_home).isSelected());
        List<String> home = texts(activity.findViewById(R.id.rlv_home_top_hot_list));
        // category tiles and hot sections come from the server's catalogue
        assertTrue(home.contains("儿童蛋糕"));
        assertTrue(home.contains("蛋糕"));
        assertTrue(home.contains("下午茶"));
        assertTrue(home.contains("黑森林巧克力蛋糕"));
        // isShown is true only when the banner pager and every one of its parents are visible.
        View banner = activity.findViewById(R.id.vp_home_list_head);
        assertTrue(banner.isShown());
    }

    @Test
    public void privacyNoticeComesUntilItIsAgreed() {
        MainActivity first = start();
        Dialog notice = latestDialog();
        assertTrue(notice.isShowing());
        assertEquals("个人信息保护指引", ((TextView) notice.findViewById(R.id.tv_privacyrule_title)).getText().toString());
        // Agreeing hides the notice and stores privacy_agree as true. ShadowDialog.reset then
        // clears the recorded dialogs, so latestDialog after the next start can only see a new
        // one.
        notice.findViewById(R.id.tv_privacyrule_agree).performClick();
        assertFalse(notice.isShowing());
        assertTrue(SPHelper.getBoolean(first, "privacy_agree", false));
        ShadowDialog.reset();

        // A second MainActivity shows no notice, because the stored flag outlives the first
        // activity.
        start();
        assertNull(latestDialog());
    }

    @Test
    public void disagreeShowsTheFollowUpAndBackLeaves() {
        MainActivity activity = start();
        // Refusing does not leave at once: it shows a second dialog titled 温馨提示, whose back button
        // finishes the activity while privacy_agree stays false.
        latestDialog().findViewById(R.id.tv_privacyrule_noagree).performClick();
        Dialog next = latestDialog();
        assertEquals("温馨提示", ((TextView) next.findViewById(R.id.tv_privacyrule_title)).getText().toString());
        next.findViewById(R.id.tv_privacyrule_back).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SPHelper.getBoolean(activity, "privacy_agree", false));
    }

    @Test
    public void theHomeFlagBringsBackTheHomeTab() {
        // Built without waiting for the server, since only the tab selection is checked here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tv_main_mine).performClick();
        assertTrue(activity.findViewById(R.id.tv_main_mine).isSelected());

        SPHelper.saveBoolean(activity, "fragment_home", true);
        // pause, newIntent and resume replay the activity coming back to the front; with
        // fragment_home set, the home tab is selected and the flag is cleared, so it takes effect
        // once.
        controller.pause().newIntent(new Intent(activity, MainActivity.class)).resume();
        assertTrue(activity.findViewById(R.id.tv_main_home).isSelected());
        assertFalse(activity.findViewById(R.id.tv_main_mine).isSelected());
        assertFalse(SPHelper.getBoolean(activity, "fragment_home", false));
    }

    @Test
    public void aPermissionAskedByTheHomeTabComesBackToIt() {
        MainActivity activity = start();
        latestDialog().findViewById(R.id.tv_privacyrule_agree).performClick();
        // The phone entry in the home list head opens the same 400-000-0000 dialog as the other
        // hotline entries.
        activity.findViewById(R.id.ll_home_list_head_phone).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) latestDialog();
        assertEquals("400-000-0000", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE));

        // HomeHotFragment asked for CALL_PHONE through MainActivity; the user grants it there and
        // the answer reaches the fragment, which places the call
        answer(activity, Manifest.permission.CALL_PHONE, 111, true);
        // Read from the application's shadow, so the intent is found whichever context started it.
        Intent call = shadowOf((Application) context()).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void theStorageAskedForTheChatComesBackToTheHomeTab() {
        MainActivity activity = start();
        latestDialog().findViewById(R.id.tv_privacyrule_agree).performClick();
        activity.findViewById(R.id.ll_home_list_head_service).performClick();
        // Storage is answered with code 114 on the activity, and the chat screen must be the next
        // one started.
        answer(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 114, true);
        assertOpens(shadowOf((Application) context()).getNextStartedActivity(), MQConversationActivity.class);
    }
}
