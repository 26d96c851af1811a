/*
 * Connects EditProfileActivity's twelve view fields to their layout views by id, and routes clicks
 * on its six rl_ rows to onViewClicked. bind looks up each view in the source as a required view
 * and casts it into the matching field. For each row it also attaches a debouncing click listener
 * that passes the clicked view on, so onViewClicked can tell the rows apart by id. unbind sets all
 * twelve fields to null, but the listeners stay attached to the views.
 */
package com.ixnemex.dangao.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

public class EditProfileActivity$$ViewBinder<T extends EditProfileActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so if the view is missing, the
        // error says which binding needed it.
        view = finder.findRequiredView(source, R.id.rl_edit_avatar, "field 'rlEditAvatar' and method 'onViewClicked'");
        target.rlEditAvatar = finder.castView(view, R.id.rl_edit_avatar, "field 'rlEditAvatar'");
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, so a quick double tap on a row calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Label views such as this one only fill their fields and get no click listener.
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
        target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
        view = finder.findRequiredView(source, R.id.rl_edit_username, "field 'rlEditUsername' and method 'onViewClicked'");
        target.rlEditUsername = finder.castView(view, R.id.rl_edit_username, "field 'rlEditUsername'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.rl_edit_address, "field 'rlEditAddress' and method 'onViewClicked'");
        target.rlEditAddress = finder.castView(view, R.id.rl_edit_address, "field 'rlEditAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_edit_tel, "field 'tvEditTel'");
        target.tvEditTel = finder.castView(view, R.id.tv_edit_tel, "field 'tvEditTel'");
        // The tel row is wired like the others, but onViewClicked has no case for rl_edit_tel, so
        // tapping it changes nothing.
        view = finder.findRequiredView(source, R.id.rl_edit_tel, "field 'rlEditTel' and method 'onViewClicked'");
        target.rlEditTel = finder.castView(view, R.id.rl_edit_tel, "field 'rlEditTel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_edit_wechat, "field 'tvEditWechat'");
        target.tvEditWechat = finder.castView(view, R.id.tv_edit_wechat, "field 'tvEditWechat'");
        view = finder.findRequiredView(source, R.id.rl_edit_wechat, "field 'rlEditWechat' and method 'onViewClicked'");
        target.rlEditWechat = finder.castView(view, R.id.rl_edit_wechat, "field 'rlEditWechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_edit_qq, "field 'tvEditQq'");
        target.tvEditQq = finder.castView(view, R.id.tv_edit_qq, "field 'tvEditQq'");
        view = finder.findRequiredView(source, R.id.rl_edit_qq, "field 'rlEditQq' and method 'onViewClicked'");
        target.rlEditQq = finder.castView(view, R.id.rl_edit_qq, "field 'rlEditQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The avatar image is bound last and gets no listener of its own. Avatar taps are handled
        // by the rl_edit_avatar row.
        view = finder.findRequiredView(source, R.id.iv_edit_avatar, "field 'ivEditAvatar'");
        target.ivEditAvatar = finder.castView(view, R.id.iv_edit_avatar, "field 'ivEditAvatar'");
    }

    @Override
    public void unbind(T target) {
        // Every field bound above is cleared here, in the same order. Calling bind again on a
        // fresh source fills them again.
        target.rlEditAvatar = null;
        target.tvUsername = null;
        target.rlEditUsername = null;
        target.tvAddress = null;
        target.rlEditAddress = null;
        target.tvEditTel = null;
        target.rlEditTel = null;
        target.tvEditWechat = null;
        target.rlEditWechat = null;
        target.tvEditQq = null;
        target.rlEditQq = null;
        target.ivEditAvatar = null;
    }
}
