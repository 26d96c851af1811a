/*
 * Binds LoginActivity's nine layout views to its fields and sends clicks on seven of them to the
 * single onViewClicked handler, which tells them apart by view id. bind runs once, after the
 * content view is set and before any field is read. unbind nulls every field that bind set. Each
 * lookup is required, so a layout without one of these ids fails at bind time, and the description
 * string names the missing field in that failure.
 */
package com.ixnemex.dangao.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

/**
 * T is LoginActivity or a subclass, so the fields and onViewClicked used here are the ones
 * declared there.
 */
public class LoginActivity$$ViewBinder<T extends com.ixnemex.dangao.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup, so each listener has to be attached before the next lookup
    // overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_login_back, "field 'ivLoginBack' and method 'onViewClicked'");
    target.ivLoginBack = finder.castView(view, R.id.iv_login_back, "field 'ivLoginBack'");
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two input fields get no listener; login and getCheckCode read their text later.
    view = finder.findRequiredView(source, R.id.et_login_phone_num, "field 'etLoginPhoneNum'");
    target.etLoginPhoneNum = finder.castView(view, R.id.et_login_phone_num, "field 'etLoginPhoneNum'");
    view = finder.findRequiredView(source, R.id.et_login_code, "field 'etLoginCode'");
    target.etLoginCode = finder.castView(view, R.id.et_login_code, "field 'etLoginCode'");
    // Every clickable view here gets the same handler, and onViewClicked chooses the action by
    // comparing view ids.
    view = finder.findRequiredView(source, R.id.tv_login_send_code, "field 'tvLoginSendCode' and method 'onViewClicked'");
    target.tvLoginSendCode = finder.castView(view, R.id.tv_login_send_code, "field 'tvLoginSendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_login, "field 'tvLoginLogin' and method 'onViewClicked'");
    target.tvLoginLogin = finder.castView(view, R.id.tv_login_login, "field 'tvLoginLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_change, "field 'tvLoginChange' and method 'onViewClicked'");
    target.tvLoginChange = finder.castView(view, R.id.tv_login_change, "field 'tvLoginChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_wechat, "field 'ivLoginWechat' and method 'onViewClicked'");
    target.ivLoginWechat = finder.castView(view, R.id.iv_login_wechat, "field 'ivLoginWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_qq, "field 'ivLoginQq' and method 'onViewClicked'");
    target.ivLoginQq = finder.castView(view, R.id.iv_login_qq, "field 'ivLoginQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_tel, "field 'tvLoginTel' and method 'onViewClicked'");
    target.tvLoginTel = finder.castView(view, R.id.tv_login_tel, "field 'tvLoginTel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the same nine fields that bind filled; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivLoginBack = null;
    target.etLoginPhoneNum = null;
    target.etLoginCode = null;
    target.tvLoginSendCode = null;
    target.tvLoginLogin = null;
    target.tvLoginChange = null;
    target.ivLoginWechat = null;
    target.ivLoginQq = null;
    target.tvLoginTel = null;
  }
}
