/*
 * Binds the order-screen tab strip and pager onto MyOrdersActivity's fields, and sets both to null
 * on unbind.
 */
package com.ixnemex.dangao.mine.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.hc.base.wedgit.EnhanceTabLayout;
import com.ixnemex.dangao.R;

public class MyOrdersActivity$$ViewBinder<T extends com.ixnemex.dangao.mine.activity.MyOrdersActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_my_orders, "field 'tbMyOrders'");
    target.tbMyOrders = finder.castView(view, R.id.tb_my_orders, "field 'tbMyOrders'");
    view = finder.findRequiredView(source, R.id.vp_my_orders, "field 'vpMyOrders'");
    target.vpMyOrders = finder.castView(view, R.id.vp_my_orders, "field 'vpMyOrders'");
  }

  @Override
  public void unbind(T target) {
    // Only the two fields set in bind are cleared here.
    target.tbMyOrders = null;
    target.vpMyOrders = null;
  }
}
