/*
 * Connects seven views of the balance screen to a BalanceActivity's fields. bind finds each view
 * by id in the source, casts it to the field's type and stores it. The add text and the question
 * text also get click listeners that forward to the activity's onViewClicked. The list, its
 * footer, the refresh layout and the two remaining texts are only stored. unbind sets every field
 * back to null.
 */
package com.ixnemex.dangao.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

public class BalanceActivity$$ViewBinder<T extends BalanceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at once if the id is not in the activity's layout, and its error
        // names this field.
        view = finder.findRequiredView(source, R.id.tv_balance_yue, "field 'tvBalanceYue'");
        target.tvBalanceYue = finder.castView(view, R.id.tv_balance_yue, "field 'tvBalanceYue'");
        view = finder.findRequiredView(source, R.id.tv_balance_add, "field 'tvBalanceAdd' and method 'onViewClicked'");
        target.tvBalanceAdd = finder.castView(view, R.id.tv_balance_add, "field 'tvBalanceAdd'");
        // The debouncing listener drops extra clicks that arrive before its reset runs, so a fast
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_balance_ask, "field 'tvBalanceAsk' and method 'onViewClicked'");
        target.tvBalanceAsk = finder.castView(view, R.id.tv_balance_ask, "field 'tvBalanceAsk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list, footer and refresh layout are bound as their concrete widget types, so the
        // layout must use those same types.
        view = finder.findRequiredView(source, R.id.rlv_balance, "field 'rlvBalance'");
        target.rlvBalance = finder.castView(view, R.id.rlv_balance, "field 'rlvBalance'");
        view = finder.findRequiredView(source, R.id.cf_balance, "field 'cfBalance'");
        target.cfBalance = finder.castView(view, R.id.cf_balance, "field 'cfBalance'");
        view = finder.findRequiredView(source, R.id.srl_balance, "field 'srlBalance'");
        target.srlBalance = finder.castView(view, R.id.srl_balance, "field 'srlBalance'");
        view = finder.findRequiredView(source, R.id.tv_balance_no, "field 'tvBalanceNo'");
        target.tvBalanceNo = finder.castView(view, R.id.tv_balance_no, "field 'tvBalanceNo'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the activity from holding views after unbinding.
        target.tvBalanceYue = null;
        target.tvBalanceAdd = null;
        target.tvBalanceAsk = null;
        target.rlvBalance = null;
        target.cfBalance = null;
        target.srlBalance = null;
        target.tvBalanceNo = null;
    }
}
