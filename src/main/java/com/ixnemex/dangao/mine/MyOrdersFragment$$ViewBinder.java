/*
 * Connects MyOrdersFragment's view fields to the views in its inflated layout, and sends clicks on
 * the go button to the fragment's onViewClicked. bind finds each id with findRequiredView, casts
 * the view to the field's type with castView, and stores it on the target. unbind sets the same
 * five fields back to null, so the fragment no longer holds those views.
 */
package com.ixnemex.dangao.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class MyOrdersFragment$$ViewBinder<T extends com.ixnemex.dangao.mine.MyOrdersFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rlv_my_orders, "field 'rlvMyOrders'");
        target.rlvMyOrders = finder.castView(view, R.id.rlv_my_orders, "field 'rlvMyOrders'");
        view = finder.findRequiredView(source, R.id.cf_my_orders, "field 'cfMyOrders'");
        target.cfMyOrders = finder.castView(view, R.id.cf_my_orders, "field 'cfMyOrders'");
        view = finder.findRequiredView(source, R.id.srl_my_orders, "field 'srlMyOrders'");
        target.srlMyOrders = finder.castView(view, R.id.srl_my_orders, "field 'srlMyOrders'");
        // One lookup serves both the field and the click listener, so the description names both
        // uses and a missing view reports both.
        view = finder.findRequiredView(source, R.id.tv_my_orders_go, "field 'tvMyOrdersGo' and method 'onViewClicked'");
        target.tvMyOrdersGo = finder.castView(view, R.id.tv_my_orders_go, "field 'tvMyOrdersGo'");
        // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
        // being debounced, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_my_orders_no, "field 'llMyOrdersNo'");
        target.llMyOrdersNo = finder.castView(view, R.id.ll_my_orders_no, "field 'llMyOrdersNo'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the listener set in bind stays on the view itself.
        target.rlvMyOrders = null;
        target.cfMyOrders = null;
        target.srlMyOrders = null;
        target.tvMyOrdersGo = null;
        target.llMyOrdersNo = null;
    }
}
