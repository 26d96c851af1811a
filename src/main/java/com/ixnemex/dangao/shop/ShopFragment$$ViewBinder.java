/*
 * Binds the twelve annotated view fields of a ShopFragment to views found in its inflated layout,
 * and clears them again. bind looks up each id through the Finder, casts the view to the field's
 * type and stores it on the target. For the edit, pay and go buttons it also installs a click
 * listener that forwards to the fragment's onViewClicked. unbind nulls the same twelve fields, so
 * the fragment must not touch them afterwards.
 */
package com.ixnemex.dangao.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;
import com.ixnemex.dangao.wedgit.recyclerview.SwipeRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * ButterKnife 视图绑定：查找控件并设置点击事件
 */
public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup uses findRequiredView, so a layout without one of these ids fails here, with
     * the quoted description in the message, instead of leaving a null field. Each castView only
     * has to match the view's real class.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup. It carries the found view from findRequiredView to
        // castView and, for clickable views, to setOnClickListener.
        View view;
        view = finder.findRequiredView(source, R.id.tv_shop_edit, "field 'tvShopEdit' and method 'onViewClicked'");
        //It cast returned view to TextView
        target.tvShopEdit = finder.castView(view, R.id.tv_shop_edit, "field 'tvShopEdit'");
        //Forward clicks to onViewClicked
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The fragment tells the three buttons apart by the clicked view's id, so one
                // method serves all of them.
                target.onViewClicked(p0);
            }
        });

        // From here on the views are only stored, with no listener. The lists, refresh layout,
        // check box and containers get their behaviour in ShopFragment.initData.
        view = finder.findRequiredView(source, R.id.rlv_shop_cart, "field 'rlvShopCart'");
        target.rlvShopCart = finder.castView(view, R.id.rlv_shop_cart, "field 'rlvShopCart'");
        view = finder.findRequiredView(source, R.id.rlv_shop_like, "field 'rlvShopLike'");
        target.rlvShopLike = finder.castView(view, R.id.rlv_shop_like, "field 'rlvShopLike'");
        view = finder.findRequiredView(source, R.id.srl_shop, "field 'srlShop'");
        target.srlShop = finder.castView(view, R.id.srl_shop, "field 'srlShop'");
        view = finder.findRequiredView(source, R.id.cb_shop_check, "field 'cbShopCheck'");
        target.cbShopCheck = finder.castView(view, R.id.cb_shop_check, "field 'cbShopCheck'");
        view = finder.findRequiredView(source, R.id.tv_shop_total, "field 'tvShopTotal'");
        target.tvShopTotal = finder.castView(view, R.id.tv_shop_total, "field 'tvShopTotal'");

        // The pay and go buttons repeat the edit button's pattern, each with its own debouncing
        // listener.
        view = finder.findRequiredView(source, R.id.tv_shop_pay, "field 'tvShopPay' and method 'onViewClicked'");
        target.tvShopPay = finder.castView(view, R.id.tv_shop_pay, "field 'tvShopPay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_shop_go, "field 'tvShopGo' and method 'onViewClicked'");
        target.tvShopGo = finder.castView(view, R.id.tv_shop_go, "field 'tvShopGo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_shop_like, "field 'tvShopLike'");
        target.tvShopLike = finder.castView(view, R.id.tv_shop_like, "field 'tvShopLike'");
        view = finder.findRequiredView(source, R.id.ll_shop_none, "field 'llShopNone'");
        target.llShopNone = finder.castView(view, R.id.ll_shop_none, "field 'llShopNone'");
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
        target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    }

    /**
     * Only the references are dropped; the listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.tvShopEdit = null;
        target.rlvShopCart = null;
        target.rlvShopLike = null;
        target.srlShop = null;
        target.cbShopCheck = null;
        target.tvShopTotal = null;
        target.tvShopPay = null;
        target.tvShopGo = null;
        target.tvShopLike = null;
        target.llShopNone = null;
        target.llBottom = null;
        target.scrollView = null;
    }
}
