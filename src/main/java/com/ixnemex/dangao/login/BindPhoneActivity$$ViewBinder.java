/*
 * Connects BindPhoneActivity's fields and clicks to its layout for ButterKnife. bind looks up five
 * views by id and assigns them to the activity's fields. It also gives the back, send-code and
 * bind views a click listener that calls the activity's onClick, and unbind sets the five fields
 * back to null.
 */
package com.ixnemex.dangao.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field from the description string, when the id is absent
    // from the source hierarchy. The activity's content view must therefore be set before bind
    // runs.
    view = finder.findRequiredView(source, R.id.iv_password_back, "field 'ivPasswordBack' and method 'onClick'");
    target.ivPasswordBack = finder.castView(view, R.id.iv_password_back, "field 'ivPasswordBack'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_bind_phone_num, "field 'etBindPhoneNum'");
    target.etBindPhoneNum = finder.castView(view, R.id.et_bind_phone_num, "field 'etBindPhoneNum'");
    view = finder.findRequiredView(source, R.id.et_bind_code, "field 'etBindCode'");
    target.etBindCode = finder.castView(view, R.id.et_bind_code, "field 'etBindCode'");
    view = finder.findRequiredView(source, R.id.tv_bind_send_code, "field 'tvBindSendCode' and method 'onClick'");
    target.tvBindSendCode = finder.castView(view, R.id.tv_bind_send_code, "field 'tvBindSendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bind_bind, "field 'tvBindBind' and method 'onClick'");
    target.tvBindBind = finder.castView(view, R.id.tv_bind_bind, "field 'tvBindBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here, and the click listeners stay attached to the views.
    target.ivPasswordBack = null;
    target.etBindPhoneNum = null;
    target.etBindCode = null;
    target.tvBindSendCode = null;
    target.tvBindBind = null;
  }
}
