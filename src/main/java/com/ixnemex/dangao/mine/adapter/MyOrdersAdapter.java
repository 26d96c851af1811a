/*
 * Binds one order per row: a status label and a price line chosen by ozt_index, one inflated child
 * row per product in the order's detail list, and an action button. The button's text and its tap
 * both depend on ozt_index. An index of 1 opens the order detail screen with the order id, and any
 * other index opens the detail screen of the first product; nothing happens when the product list
 * is null or empty. Child rows are rebuilt from scratch on each bind inside the ll_item_orders
 * container.
 */
package com.ixnemex.dangao.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hc.base.adapter.RBaseAdapter;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.mine.activity.OrdersDetailActivity;
import com.ixnemex.dangao.mine.entity.MyOrdersEntity;
import com.ixnemex.dangao.wedgit.CustomRoundAngleImageView;

public class MyOrdersAdapter extends RBaseAdapter<MyOrdersEntity> {

    private int type;

    /***
     * 通用构造函数
     *
     * @param context
     * @param resid   传入布局ID
     */
    public MyOrdersAdapter(Context context, int resid, int type) {
        super(context, resid);
        this.type = type;
    }

    @Override
    protected void bindDatas(MyViewHolder myViewHolder, final MyOrdersEntity data, int position) {
        if (myViewHolder instanceof MyViewHolder) {
            TextView tv_item_orders_type = (TextView) myViewHolder.getView(R.id.tv_item_orders_type);
            ViewGroup ll_item_orders = (ViewGroup) myViewHolder.getView(R.id.ll_item_orders);
            TextView tv_item_pay = (TextView) myViewHolder.getView(R.id.tv_item_pay);
            TextView tv_item_operation = (TextView) myViewHolder.getView(R.id.tv_item_operation);
            // An order with a null or empty product list still shows its status and price, but no
            // product rows, and its button only opens an unpaid order.
            final boolean noDetail = data.getDetail() == null || data.getDetail().size() <= 0;
            // Indexes 1 and 4 label the price as due, and 2 and 3 label it as paid. An index
            // outside 1 to 4 sets neither label, so both TextViews keep the text they held before
            // this bind. Price is an int, so 88 shows as ¥88 with no decimals.
            if (data.getOzt_index() == 1) {
                tv_item_orders_type.setText("等待付款");
                tv_item_pay.setText("应支付：¥" + data.getPrice());
            } else if (data.getOzt_index() == 2) {
                tv_item_orders_type.setText("等待收货");
                tv_item_pay.setText("已支付：¥" + data.getPrice());
            } else if (data.getOzt_index() == 3) {
                tv_item_orders_type.setText("已完成");
                tv_item_pay.setText("已支付：¥" + data.getPrice());
            }else if (data.getOzt_index() == 4) {
                tv_item_orders_type.setText("订单已关闭");
                tv_item_pay.setText("应支付：¥" + data.getPrice());
            }
            // Only index 1 gets the pay label; every other index, unknown ones included, gets the
            // buy-again label, matching the tap handling below.
            if (data.getOzt_index() == 1) {
                tv_item_operation.setText("去支付");
            } else {
                tv_item_operation.setText("再次购买");
            }
            // Clearing first keeps the child count equal to the detail list size when this
            // container is bound again; without it, rows from an earlier bind would stay above the
            // new ones.
            ll_item_orders.removeAllViews();
            // Because noDetail is tested first in the loop condition, size() is never called on a
            // null list.
            for (int i = 0; !noDetail && i < data.getDetail().size(); i++) {
                // Inflating with the container as parent but attachToRoot false gives the row the
                // container's layout params; addView at the end attaches it.
                ViewGroup rl = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_orders_item, ll_item_orders, false);
                CustomRoundAngleImageView iv_item_orders_pic = (CustomRoundAngleImageView) rl.findViewById(R.id.iv_item_orders_pic);
                TextView tv_item_product_name = (TextView) rl.findViewById(R.id.tv_item_product_name);
                TextView tv_item_product_spec = (TextView) rl.findViewById(R.id.tv_item_product_spec);
                TextView tv_item_product_num = (TextView) rl.findViewById(R.id.tv_item_product_num);
                TextView tv_item_product_num2 = (TextView) rl.findViewById(R.id.tv_item_product_num2);
                TextView tv_item_product_money = (TextView) rl.findViewById(R.id.tv_item_product_money);
                Glide.with(context).load(data.getDetail().get(i).getLitpic())
                        .dontAnimate().centerCrop().into(iv_item_orders_pic);
                tv_item_product_name.setText(data.getDetail().get(i).getProductName());
                tv_item_product_spec.setText(data.getDetail().get(i).getProductFujia());
                // MyOrdersEntity.DetailBean carries no quantity, so each row shows a fixed
                // one-piece text and hides the second quantity view and the money view.
                tv_item_product_num.setText("数量：1件");
                tv_item_product_num.setVisibility(View.VISIBLE);
                tv_item_product_num2.setVisibility(View.GONE);
                tv_item_product_money.setVisibility(View.GONE);
                ll_item_orders.addView(rl);
            }
            // A new listener replaces the old one on each bind. It reads ozt_index when tapped,
            // but uses noDetail as computed in this bind.
            tv_item_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getOzt_index() == 1) {
                        Intent intent = new Intent(context, OrdersDetailActivity.class);
                        // The order id goes under the extra key data, and the receiving activity
                        // must read the same key.
                        intent.putExtra("data", data.getNewOID());
                        context.startActivity(intent);
                    } else if (!noDetail) {
                        ProductDetailActivity.qiDongProductDetailActivity(context, data.getDetail().get(0).getProductID());
                    }
                }
            });
        }
    }
}
