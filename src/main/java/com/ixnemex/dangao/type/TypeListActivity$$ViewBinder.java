/*
 * Attaches the four views that TypeListActivity declares with @Bind to its fields, finding each by
 * id in the given source and casting it to the field's type; unbind sets them back to null so the
 * activity keeps no view references.
 */
package com.ixnemex.dangao.type;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnemex.dangao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class TypeListActivity$$ViewBinder<T extends com.ixnemex.dangao.type.TypeListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is not in the layout, so
    // all four views must exist.
    view = finder.findRequiredView(source, R.id.rlv_type_list, "field 'rlvTypeList'");
    target.rlvTypeList = finder.castView(view, R.id.rlv_type_list, "field 'rlvTypeList'");
    view = finder.findRequiredView(source, R.id.cf_typr_list, "field 'cfTyprList'");
    target.cfTyprList = finder.castView(view, R.id.cf_typr_list, "field 'cfTyprList'");
    view = finder.findRequiredView(source, R.id.srl_type_list, "field 'srlTypeList'");
    target.srlTypeList = finder.castView(view, R.id.srl_type_list, "field 'srlTypeList'");
    view = finder.findRequiredView(source, R.id.tv_none, "field 'tvNone'");
    target.tvNone = finder.castView(view, R.id.tv_none, "field 'tvNone'");
  }

  @Override
  public void unbind(T target) {
    target.rlvTypeList = null;
    target.cfTyprList = null;
    target.srlTypeList = null;
    target.tvNone = null;
  }
}
