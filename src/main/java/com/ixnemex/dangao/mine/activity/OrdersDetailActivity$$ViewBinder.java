/*
 * Connects OrdersDetailActivity's view fields to the views of an inflated layout and wires three
 * of those views to its click handler. bind looks up each id in source through the finder, casts
 * the view to the field's declared type and stores it on the target. The service view and the two
 * bottom buttons also get a debouncing listener that passes the clicked view to
 * target.onViewClicked, which dispatches on the view id. unbind clears every field that bind set.
 * Every lookup is required, so bind must run after the layout holding all these ids has been set.
 */
package com.ixnemex.dangao.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;
import com.ixnemex.dangao.wedgit.DrawableCenterTextView;

/**
 * Generic over T so the same binder fits OrdersDetailActivity and any subclass; it reaches the
 * activity's fields directly because they have package access and the binder sits in the same
 * package.
 */
public class OrdersDetailActivity$$ViewBinder<T extends OrdersDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; for the clickable views it must still hold the
        // found view when the listener is attached, because the listener goes on the view itself
        // rather than through the field.
        View view;
        // findRequiredView throws, naming the description text, when source lacks the id, so a
        // layout missing any of these ids stops binding there instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.tv_orders_detail_state, "field 'tvOrdersDetailState'");
        target.tvOrdersDetailState = finder.<TextView>castView(view, R.id.tv_orders_detail_state, "field 'tvOrdersDetailState'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_pay, "field 'tvOrdersDetailPay'");
        target.tvOrdersDetailPay = finder.<TextView>castView(view, R.id.tv_orders_detail_pay, "field 'tvOrdersDetailPay'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_name, "field 'tvOrdersDetailName'");
        target.tvOrdersDetailName = finder.<TextView>castView(view, R.id.tv_orders_detail_name, "field 'tvOrdersDetailName'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_phone, "field 'tvOrdersDetailPhone'");
        target.tvOrdersDetailPhone = finder.<TextView>castView(view, R.id.tv_orders_detail_phone, "field 'tvOrdersDetailPhone'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_address, "field 'tvOrdersDetailAddress'");
        target.tvOrdersDetailAddress = finder.<TextView>castView(view, R.id.tv_orders_detail_address, "field 'tvOrdersDetailAddress'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_freight, "field 'tvOrdersDetailFreight'");
        target.tvOrdersDetailFreight = finder.<TextView>castView(view, R.id.tv_orders_detail_freight, "field 'tvOrdersDetailFreight'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_favourable, "field 'tvOrdersDetailFavourable'");
        target.tvOrdersDetailFavourable = finder.<TextView>castView(view, R.id.tv_orders_detail_favourable, "field 'tvOrdersDetailFavourable'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_pay_money, "field 'tvOrdersDetailPayMoney'");
        target.tvOrdersDetailPayMoney = finder.<TextView>castView(view, R.id.tv_orders_detail_pay_money, "field 'tvOrdersDetailPayMoney'");
        // castView throws, with the field named in the message, if this view is not a
        // DrawableCenterTextView.
        view = finder.findRequiredView(source, R.id.tv_orders_detail_service, "field 'tvOrdersDetailService' and method 'onViewClicked'");
        target.tvOrdersDetailService = finder.<DrawableCenterTextView>castView(view, R.id.tv_orders_detail_service, "field 'tvOrdersDetailService'");
        // The debouncing listener drops clicks that arrive while an earlier one is still pending,
        // so a quick double tap runs onViewClicked once, for example opening a single payment
        // popup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The view is passed on unchanged so onViewClicked can tell the three sources
                // apart by getId.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_orders_detail_orders_num, "field 'tvOrdersDetailOrdersNum'");
        target.tvOrdersDetailOrdersNum = finder.<TextView>castView(view, R.id.tv_orders_detail_orders_num, "field 'tvOrdersDetailOrdersNum'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_orders_time, "field 'tvOrdersDetailOrdersTime'");
        target.tvOrdersDetailOrdersTime = finder.<TextView>castView(view, R.id.tv_orders_detail_orders_time, "field 'tvOrdersDetailOrdersTime'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_pay_type, "field 'tvOrdersDetailPayType'");
        target.tvOrdersDetailPayType = finder.<TextView>castView(view, R.id.tv_orders_detail_pay_type, "field 'tvOrdersDetailPayType'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_get_time, "field 'tvOrdersDetailGetTime'");
        target.tvOrdersDetailGetTime = finder.<TextView>castView(view, R.id.tv_orders_detail_get_time, "field 'tvOrdersDetailGetTime'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_leave_word, "field 'tvOrdersDetailLeaveWord'");
        target.tvOrdersDetailLeaveWord = finder.<TextView>castView(view, R.id.tv_orders_detail_leave_word, "field 'tvOrdersDetailLeaveWord'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_other, "field 'tvOrdersDetailOther'");
        target.tvOrdersDetailOther = finder.<TextView>castView(view, R.id.tv_orders_detail_other, "field 'tvOrdersDetailOther'");
        view = finder.findRequiredView(source, R.id.tv_orders_detail_1, "field 'tvOrdersDetail1' and method 'onViewClicked'");
        target.tvOrdersDetail1 = finder.<TextView>castView(view, R.id.tv_orders_detail_1, "field 'tvOrdersDetail1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_orders_detail_2, "field 'tvOrdersDetail2' and method 'onViewClicked'");
        target.tvOrdersDetail2 = finder.<TextView>castView(view, R.id.tv_orders_detail_2, "field 'tvOrdersDetail2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These two views get no listener; the activity hides bottom for state-2 orders and fills
        // llContainer with one row per ordered product.
        view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
        target.bottom = finder.<RelativeLayout>castView(view, R.id.bottom, "field 'bottom'");
        view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
        target.llContainer = finder.<LinearLayout>castView(view, R.id.ll_container, "field 'llContainer'");
    }

    @Override
    public void unbind(T target) {
        // This clears the same fields that bind assigns; a field added to bind must also be
        // cleared here, or the activity keeps holding that view after unbinding.
        target.tvOrdersDetailState = null;
        target.tvOrdersDetailPay = null;
        target.tvOrdersDetailName = null;
        target.tvOrdersDetailPhone = null;
        target.tvOrdersDetailAddress = null;
        target.tvOrdersDetailFreight = null;
        target.tvOrdersDetailFavourable = null;
        target.tvOrdersDetailPayMoney = null;
        target.tvOrdersDetailService = null;
        target.tvOrdersDetailOrdersNum = null;
        target.tvOrdersDetailOrdersTime = null;
        target.tvOrdersDetailPayType = null;
        target.tvOrdersDetailGetTime = null;
        target.tvOrdersDetailLeaveWord = null;
        target.tvOrdersDetailOther = null;
        target.tvOrdersDetail1 = null;
        target.tvOrdersDetail2 = null;
        target.bottom = null;
        target.llContainer = null;
    }
}
