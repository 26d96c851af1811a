/*
 * Binds the four text views of the payment-success screen onto PayOKActivity. Clicks on the "look"
 * and "back" views are sent to the target's onViewClicked, which receives the clicked view and
 * branches on its id. unbind clears all four fields.
 */
package com.ixnemex.dangao.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

public class PayOKActivity$$ViewBinder<T extends com.ixnemex.dangao.mine.activity.PayOKActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pay_ok_money, "field 'tvPayOkMoney'");
    target.tvPayOkMoney = finder.castView(view, R.id.tv_pay_ok_money, "field 'tvPayOkMoney'");
    view = finder.findRequiredView(source, R.id.tv_pay_ok_integral, "field 'tvPayOkIntegral'");
    target.tvPayOkIntegral = finder.castView(view, R.id.tv_pay_ok_integral, "field 'tvPayOkIntegral'");
    // One lookup serves two purposes: the view is cast into the field and also given the click
    // listener, so the description names both.
    view = finder.findRequiredView(source, R.id.tv_pay_ok_look, "field 'tvPayOkLook' and method 'onViewClicked'");
    target.tvPayOkLook = finder.castView(view, R.id.tv_pay_ok_look, "field 'tvPayOkLook'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the first one, so a double tap starts only one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_ok_back, "field 'tvPayOkBack' and method 'onViewClicked'");
    target.tvPayOkBack = finder.castView(view, R.id.tv_pay_ok_back, "field 'tvPayOkBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here.
    target.tvPayOkMoney = null;
    target.tvPayOkIntegral = null;
    target.tvPayOkLook = null;
    target.tvPayOkBack = null;
  }
}
