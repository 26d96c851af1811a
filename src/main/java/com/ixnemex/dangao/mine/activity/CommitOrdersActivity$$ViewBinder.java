/*
 * Connects CommitOrdersActivity to its inflated layout. bind finds each required view by resource
 * id, casts it to the type of the matching activity field and stores it there. It also attaches
 * click listeners to the five views whose clicks the activity handles. unbind clears the same
 * fields again. bind must run before the activity touches any bound field, and after unbind every
 * bound field is null.
 */
package com.ixnemex.dangao.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

/**
 * The type parameter T lets the same binder fill the activity or a subclass of it. Fields are
 * written directly, so they must stay visible to this package.
 */
public class CommitOrdersActivity$$ViewBinder<T extends CommitOrdersActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an error naming the quoted field when the id is absent from the
    // layout. A layout missing any of these views therefore stops binding at that point instead of
    // leaving a null field behind.
    view = finder.findRequiredView(source, R.id.tv_commit_orders_name, "field 'tvCommitOrdersName'");
    // castView casts the found view to the field's declared type. A layout element of another type
    // shows up here as an error carrying the same description.
    target.tvCommitOrdersName = finder.castView(view, R.id.tv_commit_orders_name, "field 'tvCommitOrdersName'");
    view = finder.findRequiredView(source, R.id.tv_commit_orders_phone, "field 'tvCommitOrdersPhone'");
    target.tvCommitOrdersPhone = finder.castView(view, R.id.tv_commit_orders_phone, "field 'tvCommitOrdersPhone'");
    view = finder.findRequiredView(source, R.id.tv_commit_orders_default, "field 'tvCommitOrdersDefault'");
    target.tvCommitOrdersDefault = finder.castView(view, R.id.tv_commit_orders_default, "field 'tvCommitOrdersDefault'");
    view = finder.findRequiredView(source, R.id.tv_commit_orders_address, "field 'tvCommitOrdersAddress'");
    target.tvCommitOrdersAddress = finder.castView(view, R.id.tv_commit_orders_address, "field 'tvCommitOrdersAddress'");
    // The description names the click method as well, because this one lookup serves both the
    // field and its listener.
    view = finder.findRequiredView(source, R.id.rl_commit_orders_address, "field 'rlCommitOrdersAddress' and method 'onViewClicked'");
    target.rlCommitOrdersAddress = finder.castView(view, R.id.rl_commit_orders_address, "field 'rlCommitOrdersAddress'");
    // DebouncingOnClickListener drops a click that arrives before an earlier click on any such
    // listener has been processed. This keeps a fast double tap from firing onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Every clickable view forwards to the single onViewClicked, which tells the views apart
        // by id. A newly wired clickable view also needs a case there.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_commit_orders_container, "field 'llCommitOrdersContainer'");
    target.llCommitOrdersContainer = finder.castView(view, R.id.ll_commit_orders_container, "field 'llCommitOrdersContainer'");
    view = finder.findRequiredView(source, R.id.tv_commit_orders_time, "field 'tvCommitOrdersTime'");
    target.tvCommitOrdersTime = finder.castView(view, R.id.tv_commit_orders_time, "field 'tvCommitOrdersTime'");
    view = finder.findRequiredView(source, R.id.rl_commit_orders_time, "field 'rlCommitOrdersTime' and method 'onViewClicked'");
    target.rlCommitOrdersTime = finder.castView(view, R.id.rl_commit_orders_time, "field 'rlCommitOrdersTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_commit_orders_wname, "field 'etCommitOrdersWname'");
    target.etCommitOrdersWname = finder.castView(view, R.id.et_commit_orders_wname, "field 'etCommitOrdersWname'");
    view = finder.findRequiredView(source, R.id.et_commit_orders_phone, "field 'etCommitOrdersPhone'");
    target.etCommitOrdersPhone = finder.castView(view, R.id.et_commit_orders_phone, "field 'etCommitOrdersPhone'");
    view = finder.findRequiredView(source, R.id.et_commit_orders_leave_word, "field 'etCommitOrdersLeaveWord'");
    target.etCommitOrdersLeaveWord = finder.castView(view, R.id.et_commit_orders_leave_word, "field 'etCommitOrdersLeaveWord'");
    view = finder.findRequiredView(source, R.id.et_commit_orders_other, "field 'etCommitOrdersOther'");
    target.etCommitOrdersOther = finder.castView(view, R.id.et_commit_orders_other, "field 'etCommitOrdersOther'");
    view = finder.findRequiredView(source, R.id.tv_commit_orders_quan, "field 'tvCommitOrdersQuan'");
    target.tvCommitOrdersQuan = finder.castView(view, R.id.tv_commit_orders_quan, "field 'tvCommitOrdersQuan'");
    view = finder.findRequiredView(source, R.id.rl_commit_orders_quan, "field 'rlCommitOrdersQuan' and method 'onViewClicked'");
    target.rlCommitOrdersQuan = finder.castView(view, R.id.rl_commit_orders_quan, "field 'rlCommitOrdersQuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_commit_orders_ye, "field 'cbCommitOrdersYe'");
    target.cbCommitOrdersYe = finder.castView(view, R.id.cb_commit_orders_ye, "field 'cbCommitOrdersYe'");
    view = finder.findRequiredView(source, R.id.tv_commit_orders_money, "field 'tvCommitOrdersMoney'");
    target.tvCommitOrdersMoney = finder.castView(view, R.id.tv_commit_orders_money, "field 'tvCommitOrdersMoney'");
    // The submit button is one of the debounced views, so rapid taps reach order validation and
    // submission only once per processed click.
    view = finder.findRequiredView(source, R.id.tv_commit_orders_commit, "field 'tvCommitOrdersCommit' and method 'onViewClicked'");
    target.tvCommitOrdersCommit = finder.castView(view, R.id.tv_commit_orders_commit, "field 'tvCommitOrdersCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The prompt shown when no address is loaded shares onViewClicked with the address row, and
    // both open the address picker.
    view = finder.findRequiredView(source, R.id.tv_commit_orders_address_no, "field 'tvCommitOrdersAddressNo' and method 'onViewClicked'");
    target.tvCommitOrdersAddressNo = finder.castView(view, R.id.tv_commit_orders_address_no, "field 'tvCommitOrdersAddressNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_commit_orders_quan_sel, "field 'tvCommitOrdersQuanSel'");
    target.tvCommitOrdersQuanSel = finder.castView(view, R.id.tv_commit_orders_quan_sel, "field 'tvCommitOrdersQuanSel'");
    view = finder.findRequiredView(source, R.id.tv_commit_orders_tip, "field 'tvCommitOrdersTip'");
    target.tvCommitOrdersTip = finder.castView(view, R.id.tv_commit_orders_tip, "field 'tvCommitOrdersTip'");
    view = finder.findRequiredView(source, R.id.tv_commit_orders_jrprice, "field 'tvCommitOrdersJrprice'");
    target.tvCommitOrdersJrprice = finder.castView(view, R.id.tv_commit_orders_jrprice, "field 'tvCommitOrdersJrprice'");
    // scrollView is the view that getDateIsJr scrolls to the bottom when it shows the tip.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared here. The click listeners set in bind stay attached to the
    // views.
    target.tvCommitOrdersName = null;
    target.tvCommitOrdersPhone = null;
    target.tvCommitOrdersDefault = null;
    target.tvCommitOrdersAddress = null;
    target.rlCommitOrdersAddress = null;
    target.llCommitOrdersContainer = null;
    target.tvCommitOrdersTime = null;
    target.rlCommitOrdersTime = null;
    target.etCommitOrdersWname = null;
    target.etCommitOrdersPhone = null;
    target.etCommitOrdersLeaveWord = null;
    target.etCommitOrdersOther = null;
    target.tvCommitOrdersQuan = null;
    target.rlCommitOrdersQuan = null;
    target.cbCommitOrdersYe = null;
    target.tvCommitOrdersMoney = null;
    target.tvCommitOrdersCommit = null;
    target.tvCommitOrdersAddressNo = null;
    target.tvCommitOrdersQuanSel = null;
    target.tvCommitOrdersTip = null;
    target.tvCommitOrdersJrprice = null;
    target.scrollView = null;
  }
}
