/*
 * Binds the new-password screen's four views to NewPassWordActivity's fields and sends clicks on
 * the back and finish views to its onViewClicked, which branches on view id. The two text fields
 * get no listener, and their contents are read when finish is tapped. unbind nulls the same four
 * fields.
 */
package com.ixnemex.dangao.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

public class NewPassWordActivity$$ViewBinder<T extends com.ixnemex.dangao.login.NewPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_new_password_back, "field 'ivNewPasswordBack' and method 'onViewClicked'");
    target.ivNewPasswordBack = finder.castView(view, R.id.iv_new_password_back, "field 'ivNewPasswordBack'");
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a fast double tap on finish reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text fields are required views but only assigned; NewPassWordActivity reads them itself.
    view = finder.findRequiredView(source, R.id.et_new_password_phone_num, "field 'etNewPasswordPhoneNum'");
    target.etNewPasswordPhoneNum = finder.castView(view, R.id.et_new_password_phone_num, "field 'etNewPasswordPhoneNum'");
    view = finder.findRequiredView(source, R.id.et_new_password_agin, "field 'etNewPasswordAgin'");
    target.etNewPasswordAgin = finder.castView(view, R.id.et_new_password_agin, "field 'etNewPasswordAgin'");
    view = finder.findRequiredView(source, R.id.tv_new_password_finish, "field 'tvNewPasswordFinish' and method 'onViewClicked'");
    target.tvNewPasswordFinish = finder.castView(view, R.id.tv_new_password_finish, "field 'tvNewPasswordFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivNewPasswordBack = null;
    target.etNewPasswordPhoneNum = null;
    target.etNewPasswordAgin = null;
    target.tvNewPasswordFinish = null;
  }
}
