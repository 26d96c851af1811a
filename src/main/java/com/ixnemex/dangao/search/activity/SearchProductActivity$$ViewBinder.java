/*
 * Connects SearchProductActivity's layout to its fields. bind finds each view by ID in source,
 * casts it to the field's declared type and stores it on target. unbind clears the same nine
 * fields. Five views also get a click listener that forwards to target.onViewClicked, which
 * branches on the view's ID: the three sort tabs, the keyword box and the close button. The price
 * tab is cast to RightDrawableCenterTextView, and the footer and refresh layout to their
 * SmartRefresh types, so the layout must declare those classes under these IDs.
 */
package com.ixnemex.dangao.search.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnemex.dangao.R;
import com.ixnemex.dangao.wedgit.RightDrawableCenterTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class SearchProductActivity$$ViewBinder<T extends SearchProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the ID is not in source; the quoted text names the field and
    // method for that error.
    view = finder.findRequiredView(source, R.id.tv_type_list_multiple, "field 'tvTypeListMultiple' and method 'onViewClicked'");
    target.tvTypeListMultiple = finder.castView(view, R.id.tv_type_list_multiple, "field 'tvTypeListMultiple'");
    // The debouncing listener filters rapid repeat clicks, so a quick double tap on a sort tab is
    // handled once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_type_list_sales, "field 'tvTypeListSales' and method 'onViewClicked'");
    target.tvTypeListSales = finder.castView(view, R.id.tv_type_list_sales, "field 'tvTypeListSales'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_type_list_price, "field 'tvTypeListPrice' and method 'onViewClicked'");
    target.tvTypeListPrice = finder.castView(view, R.id.tv_type_list_price, "field 'tvTypeListPrice'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rlv_search_product_list, "field 'rlvSearchProductList'");
    target.rlvSearchProductList = finder.castView(view, R.id.rlv_search_product_list, "field 'rlvSearchProductList'");
    view = finder.findRequiredView(source, R.id.cf_search_product_list, "field 'cfSearchProductList'");
    target.cfSearchProductList = finder.castView(view, R.id.cf_search_product_list, "field 'cfSearchProductList'");
    view = finder.findRequiredView(source, R.id.srl_search_product_list, "field 'srlSearchProductList'");
    target.srlSearchProductList = finder.castView(view, R.id.srl_search_product_list, "field 'srlSearchProductList'");
    view = finder.findRequiredView(source, R.id.ll_search_product_null, "field 'llSearchProductNull'");
    target.llSearchProductNull = finder.castView(view, R.id.ll_search_product_null, "field 'llSearchProductNull'");
    // The keyword box gets a click listener rather than being edited here; a tap on it goes
    // through onViewClicked like the close button.
    view = finder.findRequiredView(source, R.id.et_search_type_list, "field 'etSearchTypeList' and method 'onViewClicked'");
    target.etSearchTypeList = finder.castView(view, R.id.et_search_type_list, "field 'etSearchTypeList'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_search_type_list_close, "field 'tvSearchTypeListClose' and method 'onViewClicked'");
    target.tvSearchTypeListClose = finder.castView(view, R.id.tv_search_type_list_close, "field 'tvSearchTypeListClose'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onViewClicked(view);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvTypeListMultiple = null;
    target.tvTypeListSales = null;
    target.tvTypeListPrice = null;
    target.rlvSearchProductList = null;
    target.cfSearchProductList = null;
    target.srlSearchProductList = null;
    target.llSearchProductNull = null;
    target.etSearchTypeList = null;
    target.tvSearchTypeListClose = null;
  }
}
