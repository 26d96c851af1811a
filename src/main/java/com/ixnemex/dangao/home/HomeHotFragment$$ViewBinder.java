/*
 * Binds and releases the four view fields of HomeHotFragment: bind looks each id up in the
 * inflated layout and casts the view into the matching field, and unbind clears those fields
 * again.
 */
package com.ixnemex.dangao.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixnemex.dangao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeHotFragment$$ViewBinder<T extends com.ixnemex.dangao.home.HomeHotFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so
    // every id here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.rlv_home_top_hot_list, "field 'rlvHomeTopHotList'");
    target.rlvHomeTopHotList = finder.castView(view, R.id.rlv_home_top_hot_list, "field 'rlvHomeTopHotList'");
    view = finder.findRequiredView(source, R.id.srl_home_top_hot, "field 'srlHomeTopHot'");
    target.srlHomeTopHot = finder.castView(view, R.id.srl_home_top_hot, "field 'srlHomeTopHot'");
    view = finder.findRequiredView(source, R.id.iv_home_top_search, "field 'ivHomeTopSearch'");
    target.ivHomeTopSearch = finder.castView(view, R.id.iv_home_top_search, "field 'ivHomeTopSearch'");
    view = finder.findRequiredView(source, R.id.iv_home_top_service, "field 'ivHomeTopService'");
    target.ivHomeTopService = finder.castView(view, R.id.iv_home_top_service, "field 'ivHomeTopService'");
  }

  @Override public void unbind(T target) {
    // These fields are set to null once the view is gone, and the fragment's network callbacks
    // test for that with srlHomeTopHot == null.
    target.rlvHomeTopHotList = null;
    target.srlHomeTopHot = null;
    target.ivHomeTopSearch = null;
    target.ivHomeTopService = null;
  }
}
