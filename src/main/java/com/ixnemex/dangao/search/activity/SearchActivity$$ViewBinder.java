/*
 * Connects SearchActivity's layout to its fields. bind looks up each view by ID in source, casts
 * it to the field's type and stores it on target. unbind clears those same six fields. The close
 * button and the clear-history button also get a click listener that forwards to target.onClick,
 * which tells them apart by view ID. Every lookup is required, so bind must run after the layout
 * has been set.
 */
package com.ixnemex.dangao.search.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnemex.dangao.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from source; the quoted text names the field in
    // that failure message.
    view = finder.findRequiredView(source, R.id.et_search_history, "field 'etSearchHistory'");
    target.etSearchHistory = finder.castView(view, R.id.et_search_history, "field 'etSearchHistory'");
    view = finder.findRequiredView(source, R.id.tv_search_history_close, "field 'tvSearchHistoryClose' and method 'onClick'");
    target.tvSearchHistoryClose = finder.castView(view, R.id.tv_search_history_close, "field 'tvSearchHistoryClose'");
    // The debouncing listener filters rapid repeat clicks before calling doClick, so one tap
    // closes the screen or clears history once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rlv_search_history_list, "field 'rlvSearchHistoryList'");
    target.rlvSearchHistoryList = finder.castView(view, R.id.rlv_search_history_list, "field 'rlvSearchHistoryList'");
    view = finder.findRequiredView(source, R.id.rlv_search_hot_list, "field 'rlvSearchHotList'");
    target.rlvSearchHotList = finder.castView(view, R.id.rlv_search_hot_list, "field 'rlvSearchHotList'");
    view = finder.findRequiredView(source, R.id.tv_history_del, "field 'tvHistoryDel' and method 'onClick'");
    target.tvHistoryDel = finder.castView(view, R.id.tv_history_del, "field 'tvHistoryDel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_history, "field 'rlHistory'");
    target.rlHistory = finder.castView(view, R.id.rl_history, "field 'rlHistory'");
  }

  /**
   * Only the field references are cleared; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.etSearchHistory = null;
    target.tvSearchHistoryClose = null;
    target.rlvSearchHistoryList = null;
    target.rlvSearchHotList = null;
    target.tvHistoryDel = null;
    target.rlHistory = null;
  }
}
