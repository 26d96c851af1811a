/*
 * Connects HomeTypeActivity's ViewPager and tab layout fields to its content view: bind finds each
 * required view by id, fails if either is missing, and casts it to its field type, while unbind
 * sets both fields back to null.
 */
package com.ixnemex.dangao.home.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.hc.base.wedgit.EnhanceTabLayout;
import com.ixnemex.dangao.R;

public class HomeTypeActivity$$ViewBinder<T extends HomeTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_home_vp, "field 'vpHomeVp'");
    target.vpHomeVp = finder.castView(view, R.id.vp_home_vp, "field 'vpHomeVp'");
    view = finder.findRequiredView(source, R.id.tb_home_type, "field 'tbHomeType'");
    target.tbHomeType = finder.castView(view, R.id.tb_home_type, "field 'tbHomeType'");
  }

  @Override
  public void unbind(T target) {
    target.vpHomeVp = null;
    target.tbHomeType = null;
  }
}
