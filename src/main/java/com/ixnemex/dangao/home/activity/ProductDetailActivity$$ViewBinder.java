/*
 * Binds the product detail screen's views into the activity's package-visible fields and attaches
 * one click handler to six of them. bind looks up each view by resource id in the given source,
 * casts it to the field's declared type and stores it on the target. unbind clears the same twenty
 * fields. Both methods assign fields directly, so this binder must stay in the activity's package
 * and match its field names and types exactly.
 */
package com.ixnemex.dangao.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ixnemex.dangao.R;

/**
 * T is bounded by ProductDetailActivity, so the generated code can write the activity's fields
 * without casts, and subclasses of the activity are bound by the same code.
 */
public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. It holds a view only between the find, the
    // cast and, for clickable views, the listener setup.
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field in that error. A layout missing any of these ids therefore fails at bind time
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.cb_product_detail_head, "field 'cbProductDetailHead'");
    // castView converts the found view to the field's type, here the banner. If the layout holds a
    // view of another class under this id, it throws with the same description.
    target.cbProductDetailHead = finder.castView(view, R.id.cb_product_detail_head, "field 'cbProductDetailHead'");
    view = finder.findRequiredView(source, R.id.tv_product_detail_name, "field 'tvProductDetailName'");
    target.tvProductDetailName = finder.castView(view, R.id.tv_product_detail_name, "field 'tvProductDetailName'");
    view = finder.findRequiredView(source, R.id.tv_product_sell, "field 'tvProductDetailSell'");
    target.tvProductDetailSell = finder.castView(view, R.id.tv_product_sell, "field 'tvProductDetailSell'");
    view = finder.findRequiredView(source, R.id.tv_product_detail_gg, "field 'tvProductDetailGg'");
    target.tvProductDetailGg = finder.castView(view, R.id.tv_product_detail_gg, "field 'tvProductDetailGg'");
    view = finder.findRequiredView(source, R.id.tv_product_detail_des, "field 'tvProductDetailDes'");
    target.tvProductDetailDes = finder.castView(view, R.id.tv_product_detail_des, "field 'tvProductDetailDes'");
    view = finder.findRequiredView(source, R.id.tv_product_detail_price, "field 'tvProductDetailPrice'");
    target.tvProductDetailPrice = finder.castView(view, R.id.tv_product_detail_price, "field 'tvProductDetailPrice'");
    view = finder.findRequiredView(source, R.id.tv_product_detail, "field 'tvProductDetail'");
    target.tvProductDetail = finder.castView(view, R.id.tv_product_detail, "field 'tvProductDetail'");
    view = finder.findRequiredView(source, R.id.rlv_product_detail_chicun, "field 'rlvProductDetailChicun'");
    target.rlvProductDetailChicun = finder.castView(view, R.id.rlv_product_detail_chicun, "field 'rlvProductDetailChicun'");
    view = finder.findRequiredView(source, R.id.iv_product_detail_chicun, "field 'ivProductDetailChicun'");
    target.ivProductDetailChicun = finder.castView(view, R.id.iv_product_detail_chicun, "field 'ivProductDetailChicun'");
    view = finder.findRequiredView(source, R.id.ll_product_detail_container, "field 'llProductDetailContainer'");
    target.llProductDetailContainer = finder.castView(view, R.id.ll_product_detail_container, "field 'llProductDetailContainer'");
    view = finder.findRequiredView(source, R.id.wv_product_detail_web, "field 'wvProductDetailWeb'");
    target.wvProductDetailWeb = finder.castView(view, R.id.wv_product_detail_web, "field 'wvProductDetailWeb'");
    // The description names both the field and the handler because this view also gets a click
    // listener. The field is assigned first, then the listener is attached to the same view
    // object.
    view = finder.findRequiredView(source, R.id.tv_product_detail_phone, "field 'tvProductDetailPhone' and method 'onViewClicked'");
    target.tvProductDetailPhone = finder.castView(view, R.id.tv_product_detail_phone, "field 'tvProductDetailPhone'");
    // ButterKnife's debouncing listener ignores a further click that arrives before it re-enables
    // itself after the current one. As a result, a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Every clickable view forwards to the same onViewClicked, which switches on the view id.
        // A new clickable view added here needs a matching case there.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_detail_service, "field 'tvProductDetailService' and method 'onViewClicked'");
    target.tvProductDetailService = finder.castView(view, R.id.tv_product_detail_service, "field 'tvProductDetailService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_detail_car, "field 'tvProductDetailCar' and method 'onViewClicked'");
    target.tvProductDetailCar = finder.castView(view, R.id.tv_product_detail_car, "field 'tvProductDetailCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The buy view's clicks reach the same handler as the cart view's clicks, and the handler
    // tells them apart only by id.
    view = finder.findRequiredView(source, R.id.tv_product_detail_buy, "field 'tvProductDetailBuy' and method 'onViewClicked'");
    target.tvProductDetailBuy = finder.castView(view, R.id.tv_product_detail_buy, "field 'tvProductDetailBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_detail_imgnum, "field 'tvProductDetailImgnum'");
    target.tvProductDetailImgnum = finder.castView(view, R.id.tv_product_detail_imgnum, "field 'tvProductDetailImgnum'");
    // The share text view gets the same handler. The share icon in the header is wired separately
    // in the activity itself.
    view = finder.findRequiredView(source, R.id.tv_product_detail_share, "field 'tvProductDetailShare' and method 'onViewClicked'");
    target.tvProductDetailShare = finder.castView(view, R.id.tv_product_detail_share, "field 'tvProductDetailShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_product_detail_container_question, "field 'llProductDetailContainerQuestion'");
    target.llProductDetailContainerQuestion = finder.castView(view, R.id.ll_product_detail_container_question, "field 'llProductDetailContainerQuestion'");
    // The more view toggles the expanded state of the question list through the shared handler.
    view = finder.findRequiredView(source, R.id.tv_product_detail_more, "field 'tvProductDetailMore' and method 'onViewClicked'");
    target.tvProductDetailMore = finder.castView(view, R.id.tv_product_detail_more, "field 'tvProductDetailMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The tip view is bound last and has no listener. The activity only shows, hides or sets its
    // text.
    view = finder.findRequiredView(source, R.id.tv_product_detail_tip, "field 'tvProductDetailTip'");
    target.tvProductDetailTip = finder.castView(view, R.id.tv_product_detail_tip, "field 'tvProductDetailTip'");
  }

  /**
   * Clears exactly the fields set in bind, in the same order. The listeners stay on the views and
   * keep a reference to target through the captured final parameter until the views themselves are
   * dropped.
   */
  @Override
  public void unbind(T target) {
    target.cbProductDetailHead = null;
    target.tvProductDetailName = null;
    target.tvProductDetailSell = null;
    target.tvProductDetailGg = null;
    target.tvProductDetailDes = null;
    target.tvProductDetailPrice = null;
    target.tvProductDetail = null;
    target.rlvProductDetailChicun = null;
    target.ivProductDetailChicun = null;
    target.llProductDetailContainer = null;
    target.wvProductDetailWeb = null;
    target.tvProductDetailPhone = null;
    target.tvProductDetailService = null;
    target.tvProductDetailCar = null;
    target.tvProductDetailBuy = null;
    target.tvProductDetailImgnum = null;
    target.tvProductDetailShare = null;
    target.llProductDetailContainerQuestion = null;
    target.tvProductDetailMore = null;
    target.tvProductDetailTip = null;
  }
}
