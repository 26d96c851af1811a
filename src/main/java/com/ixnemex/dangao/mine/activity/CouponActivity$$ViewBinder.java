/*
 * Connects the coupon screen's layout to CouponActivity. bind looks up the list, its footer, the
 * refresh layout and an image view by id, then casts and stores each one, and unbind sets all four
 * fields back to null. None of these views gets a click listener here.
 */
package com.ixnemex.dangao.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnemex.dangao.R;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rlv_coupon, "field 'rlvCoupon'");
        target.rlvCoupon = finder.castView(view, R.id.rlv_coupon, "field 'rlvCoupon'");
        view = finder.findRequiredView(source, R.id.cf_coupon, "field 'cfCoupon'");
        target.cfCoupon = finder.castView(view, R.id.cf_coupon, "field 'cfCoupon'");
        view = finder.findRequiredView(source, R.id.srl_coupon, "field 'srlCoupon'");
        target.srlCoupon = finder.castView(view, R.id.srl_coupon, "field 'srlCoupon'");
        view = finder.findRequiredView(source, R.id.iv_coupon_no, "field 'ivCouponNo'");
        target.ivCouponNo = finder.castView(view, R.id.iv_coupon_no, "field 'ivCouponNo'");
    }

    @Override
    public void unbind(T target) {
        target.rlvCoupon = null;
        target.cfCoupon = null;
        target.srlCoupon = null;
        target.ivCouponNo = null;
    }
}
