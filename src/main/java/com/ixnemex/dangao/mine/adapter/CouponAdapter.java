/*
 * Binds one coupon per row. The amount is built as a styled string with a small currency sign and
 * a large figure, and the type, description and time text are copied straight from the entity.
 * Size conversion uses the context inherited from the base adapter.
 */
package com.ixnemex.dangao.mine.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.hc.base.adapter.RBaseAdapter;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.mine.entity.CouponEntity;
import com.ixnemex.dangao.util.Utils;

public class CouponAdapter extends RBaseAdapter<CouponEntity> {

    /***
     * 通用构造函数
     *
     * @param context
     * @param resid   传入布局ID
     */
    public CouponAdapter(Context context, int resid) {
        super(context, resid);
    }

    @Override
    protected void bindDatas(MyViewHolder myViewHolder, CouponEntity data, int position) {
        if (myViewHolder instanceof MyViewHolder) {
            TextView tv_money = (TextView) myViewHolder.getView(R.id.tv_item_coupon_money);
            // Example: money 20 gives "¥ 20", length 4; index 0 (the sign) gets the 14 size, and
            // indices 1 to 3 (the space and the digits) get the 28 size.
            String strMoney = "¥ " + data.getMoney();
            SpannableString textMoney = new SpannableString(strMoney);
            // AbsoluteSizeSpan reads its size as pixels, which is why both sizes pass through
            // Utils.dp2px; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            textMoney.setSpan(new AbsoluteSizeSpan(Utils.dp2px(context, 14)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textMoney.setSpan(new AbsoluteSizeSpan(Utils.dp2px(context, 28)), 1, strMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_money.setText(textMoney);
            TextView tv_type = (TextView) myViewHolder.getView(R.id.tv_item_coupon_type);
            TextView tv_des = (TextView) myViewHolder.getView(R.id.tv_item_coupon_des);
            TextView tv_time = (TextView) myViewHolder.getView(R.id.tv_item_coupon_time);
            TextView tv_hint = (TextView) myViewHolder.getView(R.id.tv_item_coupon_hint);
            tv_hint.setVisibility(View.GONE);
            tv_hint.setVisibility(View.VISIBLE);
            tv_type.setText(data.getType());
            tv_des.setText(data.getDes());
            tv_time.setText(data.getTime());
        }
    }
}
