/*
 * Connects the views of the phone-verification screen to a PassWordActivity's fields and routes
 * clicks on three of them to its single onViewClicked method. bind finds each view by id in the
 * source, casts it to the field's type and stores it, then puts a click listener on the back icon,
 * the send-code text and the next text. unbind clears all five fields, so bind must run again
 * before they are used.
 */
package com.ixnemex.dangao.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

public class PassWordActivity$$ViewBinder<T extends PassWordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is not in the layout, findRequiredView fails at once and its error names the
        // field and method given in this description.
        view = finder.findRequiredView(source, R.id.iv_password_back, "field 'ivPasswordBack' and method 'onViewClicked'");
        target.ivPasswordBack = finder.castView(view, R.id.iv_password_back, "field 'ivPasswordBack'");
        // A DebouncingOnClickListener lets one click through and ignores further clicks on bound
        // views until its reset runs, so a fast double tap gives a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two input fields get no listener, because their text is only read when the buttons
        // are clicked.
        view = finder.findRequiredView(source, R.id.et_password_phone_num, "field 'etPasswordPhoneNum'");
        target.etPasswordPhoneNum = finder.castView(view, R.id.et_password_phone_num, "field 'etPasswordPhoneNum'");
        view = finder.findRequiredView(source, R.id.et_password_code, "field 'etPasswordCode'");
        target.etPasswordCode = finder.castView(view, R.id.et_password_code, "field 'etPasswordCode'");
        view = finder.findRequiredView(source, R.id.tv_password_send_code, "field 'tvPasswordSendCode' and method 'onViewClicked'");
        target.tvPasswordSendCode = finder.castView(view, R.id.tv_password_send_code, "field 'tvPasswordSendCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_password_next, "field 'tvPasswordNext' and method 'onViewClicked'");
        target.tvPasswordNext = finder.castView(view, R.id.tv_password_next, "field 'tvPasswordNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields means the activity no longer holds views after unbinding.
        target.ivPasswordBack = null;
        target.etPasswordPhoneNum = null;
        target.etPasswordCode = null;
        target.tvPasswordSendCode = null;
        target.tvPasswordNext = null;
    }
}
