/*
 * Hosts four tab fragments in one container and switches among them by hiding the current one and
 * showing or adding the chosen one, with the shown index kept in current. Tab taps, the initial
 * call in onCreate and a saved "fragment_home" flag seen in onResume all go through showTab.
 * Permission results are handed on to the fragment at current. A privacy dialog opens at start
 * until the user agrees, which stores "privacy_agree"; going back from it closes the activity.
 */
package com.ixnemex.dangao;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.hc.base.util.SPHelper;
import com.ixnemex.dangao.home.HomeHotFragment;
import com.ixnemex.dangao.mine.MineFragment;
import com.ixnemex.dangao.pop.PrivacyruleDialog;
import com.ixnemex.dangao.shop.ShopFragment;
import com.ixnemex.dangao.type.TypeFragment;

/**
 * The launcher: the four tabs (home, category, cart, mine) under one bottom bar. Tabs switch by
 * show and hide, so the lazy fragments get their visibility callbacks.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, PrivacyruleDialog.PrivacyruleListener {

    /**
     * tabs and fragments share indexes, so tab i shows fragments[i]; current is -1 until the first
     * showTab, and at least 0 after onCreate.
     */
    private TextView[] tabs;
    private Fragment[] fragments;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_main_home), (TextView) findViewById(R.id.tv_main_type),
                (TextView) findViewById(R.id.tv_main_shop), (TextView) findViewById(R.id.tv_main_mine)};
        fragments = new Fragment[]{new HomeHotFragment(), new TypeFragment(), new ShopFragment(), new MineFragment()};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // The home tab is in place before the privacy dialog opens over it.
        showTab(0);
        // The privacy notice comes at every start until it is agreed once.
        if (!SPHelper.getBoolean(this, "privacy_agree", false)) {
            showPrivacy(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest intent instead of the one that first
        // started the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screens that lead back to the home tab save this flag before they open MainActivity.
        if (SPHelper.getBoolean(this, "fragment_home", false)) {
            SPHelper.remove(this, "fragment_home");
            showTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * Each fragment is added to fl_main_content on its first showing and only hidden and shown
     * after that, so it is created once and keeps its state. For example, going from home (0) to
     * cart (2) the first time hides fragment 0 and adds fragment 2. Picking the tab already shown
     * returns at once.
     */
    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setSelected(false);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_main_content, fragments[index]);
        }
        transaction.commit();
        tabs[index].setSelected(true);
        current = index;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // HomeHotFragment and MineFragment ask through getActivity(): the answer goes on to the tab that asked.
        fragments[current].onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPrivacy(boolean isNext) {
        // isNext goes to the dialog as its own flag; onPrivacyruleNext opens a second dialog with
        // true.
        PrivacyruleDialog dialog = new PrivacyruleDialog(this, R.style.dialog, isNext);
        dialog.setPrivacyruleListener(this);
        dialog.show();
    }

    @Override
    public void onPrivacyruleAgree() {
        SPHelper.saveBoolean(this, "privacy_agree", true);
    }

    @Override
    public void onPrivacyruleNext() {
        showPrivacy(true);
    }

    @Override
    public void onPrivacyruleBack() {
        // The flag is not saved on this path, so the notice comes again at the next start.
        finish();
    }
}
