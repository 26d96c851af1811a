/*
 * Connects a MineFragment to the views of its inflated layout, then detaches it again. bind
 * searches source through the Finder for each of 21 ids, casts each view found to its field's type
 * and stores it on target. For 14 of those ids it also installs a click listener that passes the
 * clicked view to target.onViewClicked, so one switch in the fragment handles every tappable row.
 * unbind undoes only the field assignments. After unbind, the target's view fields read null.
 */
package com.ixnemex.dangao.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

/**
 * T is bounded by MineFragment so the binder can assign the fragment's package-private view fields
 * directly. That access only compiles because both classes share the same package.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
	/**
	 * source is what the Finder searches; MineFragment passes the root view it has just inflated.
	 * Each findRequiredView throws if the id is absent, and the quoted description goes into the
	 * message. A layout missing any of these ids therefore fails here, at bind time, rather than
	 * later with a NullPointerException inside the fragment.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_mine_avatar, "field 'ivMineAvatar'");
		// castView throws with the given description if the found view is not the field's declared
		// type. For example, the layout might declare iv_mine_avatar as a TextView while the field
		// is an ImageView.
		target.ivMineAvatar = finder.castView(view, R.id.iv_mine_avatar, "field 'ivMineAvatar'");
		view = finder.findRequiredView(source, R.id.tv_mine_name, "field 'tvMineName'");
		target.tvMineName = finder.castView(view, R.id.tv_mine_name, "field 'tvMineName'");
		view = finder.findRequiredView(source, R.id.tv_mine_phone, "field 'tvMinePhone'");
		target.tvMinePhone = finder.castView(view, R.id.tv_mine_phone, "field 'tvMinePhone'");
		// The find description names both the field and onViewClicked because this one id feeds
		// both. The cast that follows reuses only the field part.
		view = finder.findRequiredView(source, R.id.rl_mine, "field 'rlMine' and method 'onViewClicked'");
		target.rlMine = finder.castView(view, R.id.rl_mine, "field 'rlMine'");
		// DebouncingOnClickListener drops further clicks until the current one has been
		// dispatched, so a quick double tap starts one activity, not two. The raw view is
		// forwarded so onViewClicked can switch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_mine_balance, "field 'llMineBalance' and method 'onViewClicked'");
		target.llMineBalance = finder.castView(view, R.id.ll_mine_balance, "field 'llMineBalance'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_mine_coupon, "field 'llMineCoupon' and method 'onViewClicked'");
		target.llMineCoupon = finder.castView(view, R.id.ll_mine_coupon, "field 'llMineCoupon'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_mine_integration, "field 'llMineIntegration' and method 'onViewClicked'");
		target.llMineIntegration = finder.castView(view, R.id.ll_mine_integration, "field 'llMineIntegration'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_mine_form, "field 'rlMineForm' and method 'onViewClicked'");
		target.rlMineForm = finder.castView(view, R.id.rl_mine_form, "field 'rlMineForm'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_mine_pay, "field 'tvMinePay' and method 'onViewClicked'");
		target.tvMinePay = finder.castView(view, R.id.tv_mine_pay, "field 'tvMinePay'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_mine_goods, "field 'tvMineGoods' and method 'onViewClicked'");
		target.tvMineGoods = finder.castView(view, R.id.tv_mine_goods, "field 'tvMineGoods'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_mine_finish, "field 'tvMineFinish' and method 'onViewClicked'");
		target.tvMineFinish = finder.castView(view, R.id.tv_mine_finish, "field 'tvMineFinish'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_mine_cancle, "field 'tvMineCancle' and method 'onViewClicked'");
		target.tvMineCancle = finder.castView(view, R.id.tv_mine_cancle, "field 'tvMineCancle'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_mine_changeinfo, "field 'tvMineChangeinfo' and method 'onViewClicked'");
		target.tvMineChangeinfo = finder.castView(view, R.id.tv_mine_changeinfo, "field 'tvMineChangeinfo'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_mine_address, "field 'tvMineAddress' and method 'onViewClicked'");
		target.tvMineAddress = finder.castView(view, R.id.tv_mine_address, "field 'tvMineAddress'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_mine_service, "field 'tvMineService' and method 'onViewClicked'");
		target.tvMineService = finder.castView(view, R.id.tv_mine_service, "field 'tvMineService'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// These three text views are bound without listeners; the fragment only writes the
		// formatted amounts into them.
		view = finder.findRequiredView(source, R.id.tv_mine_balance, "field 'tvMineBalance'");
		target.tvMineBalance = finder.castView(view, R.id.tv_mine_balance, "field 'tvMineBalance'");
		view = finder.findRequiredView(source, R.id.tv_mine_coupon, "field 'tvMineCoupon'");
		target.tvMineCoupon = finder.castView(view, R.id.tv_mine_coupon, "field 'tvMineCoupon'");
		view = finder.findRequiredView(source, R.id.tv_mine_integration, "field 'tvMineIntegration'");
		target.tvMineIntegration = finder.castView(view, R.id.tv_mine_integration, "field 'tvMineIntegration'");
		view = finder.findRequiredView(source, R.id.tv_mine_about, "field 'tvMineAbout' and method 'onViewClicked'");
		target.tvMineAbout = finder.castView(view, R.id.tv_mine_about, "field 'tvMineAbout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_mine_unlogin, "field 'tvMineUnlogin' and method 'onViewClicked'");
		target.tvMineUnlogin = finder.castView(view, R.id.tv_mine_unlogin, "field 'tvMineUnlogin'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Bound as a plain View with no cast, since the field's declared type is View itself.
		view = finder.findRequiredView(source, R.id.view, "field 'view'");
		target.view = view;
	}

	/**
	 * Clears all 21 fields, so the fragment stops referencing the destroyed view tree. The click
	 * listeners attached in bind are left on their views. MineFragment tests tvMineName for null
	 * to tell whether this has already run.
	 */
	@Override public void unbind(T target) {
		target.ivMineAvatar = null;
		target.tvMineName = null;
		target.tvMinePhone = null;
		target.rlMine = null;
		target.llMineBalance = null;
		target.llMineCoupon = null;
		target.llMineIntegration = null;
		target.rlMineForm = null;
		target.tvMinePay = null;
		target.tvMineGoods = null;
		target.tvMineFinish = null;
		target.tvMineCancle = null;
		target.tvMineChangeinfo = null;
		target.tvMineAddress = null;
		target.tvMineService = null;
		target.tvMineBalance = null;
		target.tvMineCoupon = null;
		target.tvMineIntegration = null;
		target.tvMineAbout = null;
		target.tvMineUnlogin = null;
		target.view = null;
	}
}
