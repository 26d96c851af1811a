/*
 * Binds the five views of the points screen onto the matching fields of IntegralActivity, and
 * clears them again on unbind. bind looks up each id in source through the finder and casts the
 * result to the field's declared type. The quoted description names the field in the error raised
 * when a view is missing.
 */
package com.ixnemex.dangao.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnemex.dangao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class IntegralActivity$$ViewBinder<T extends com.ixnemex.dangao.mine.activity.IntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, so a renamed id shows up
    // right away instead of as a null field later.
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.tvIntegral = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_integral_no, "field 'tvIntegralNo'");
    target.tvIntegralNo = finder.castView(view, R.id.tv_integral_no, "field 'tvIntegralNo'");
    view = finder.findRequiredView(source, R.id.rlv_integral, "field 'rlvIntegral'");
    target.rlvIntegral = finder.castView(view, R.id.rlv_integral, "field 'rlvIntegral'");
    view = finder.findRequiredView(source, R.id.cf_integral, "field 'cfIntegral'");
    target.cfIntegral = finder.castView(view, R.id.cf_integral, "field 'cfIntegral'");
    view = finder.findRequiredView(source, R.id.srl_integral, "field 'srlIntegral'");
    target.srlIntegral = finder.castView(view, R.id.srl_integral, "field 'srlIntegral'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the five fields that bind set, so the activity drops its references to
    // the views.
    target.tvIntegral = null;
    target.tvIntegralNo = null;
    target.rlvIntegral = null;
    target.cfIntegral = null;
    target.srlIntegral = null;
  }
}
