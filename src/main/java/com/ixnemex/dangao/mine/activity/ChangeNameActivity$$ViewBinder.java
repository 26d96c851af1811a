/*
 * Connects the name-editing screen's layout to ChangeNameActivity. bind looks up the text field
 * and the clear and save controls by id, casts each one to its field's type and stores it, and
 * unbind sets all three fields back to null.
 */
package com.ixnemex.dangao.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

public class ChangeNameActivity$$ViewBinder<T extends ChangeNameActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_changename_name, "field 'etChangenameName'");
        target.etChangenameName = finder.castView(view, R.id.et_changename_name, "field 'etChangenameName'");
        view = finder.findRequiredView(source, R.id.iv_changename_clear, "field 'ivChangenameClear' and method 'onViewClicked'");
        target.ivChangenameClear = finder.castView(view, R.id.iv_changename_clear, "field 'ivChangenameClear'");
        // The clear and save controls share one handler, onViewClicked(View), which receives the
        // tapped view and tells the two apart by id. Each control goes through a debouncing
        // listener, so quick repeat taps are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_changename_save, "field 'ivChangenameSave' and method 'onViewClicked'");
        target.ivChangenameSave = finder.castView(view, R.id.iv_changename_save, "field 'ivChangenameSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.etChangenameName = null;
        target.ivChangenameClear = null;
        target.ivChangenameSave = null;
    }
}
