/*
 * Attaches AboutActivity's three text views from its layout and routes clicks on the agreement and
 * privacy rows to one onViewClicked(View) handler, which tells them apart by the view it receives.
 * bind finds each required id and casts it to the field's type, and unbind clears the three
 * fields.
 */
package com.ixnemex.dangao.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

public class AboutActivity$$ViewBinder<T extends com.ixnemex.dangao.mine.activity.AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_about_version, "field 'tvAboutVersion'");
        target.tvAboutVersion = finder.castView(view, R.id.tv_about_version, "field 'tvAboutVersion'");
        view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
        target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
        // Each row gets its own debouncing listener, but both pass the clicked view p0 along, so
        // one handler can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'");
        target.tvPrivacy = finder.castView(view, R.id.tv_privacy, "field 'tvPrivacy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The version label has no click handler, so only its field needs clearing.
        target.tvAboutVersion = null;
        target.tvAgreement = null;
        target.tvPrivacy = null;
    }
}
