/*
 * Connects TypeListFragment's two view fields to its inflated layout: bind looks up the product
 * list and the refresh layout by id, fails if either is missing, and casts each to its field type,
 * while unbind sets both fields back to null.
 */
package com.ixnemex.dangao.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixnemex.dangao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TypeListFragment$$ViewBinder<T extends TypeListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlv_type_list, "field 'rlvTypeList'");
    target.rlvTypeList = finder.castView(view, R.id.rlv_type_list, "field 'rlvTypeList'");
    view = finder.findRequiredView(source, R.id.srl_home_hot, "field 'srlHomeHot'");
    target.srlHomeHot = finder.castView(view, R.id.srl_home_hot, "field 'srlHomeHot'");
  }

  @Override
  public void unbind(T target) {
    target.rlvTypeList = null;
    target.srlHomeHot = null;
  }
}
