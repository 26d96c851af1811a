/*
 * Binds each ChiCunEntity to a single TextView in a recycler row, showing its short title and
 * styling it as selected or unselected.
 */
package com.ixnemex.dangao.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hc.base.adapter.RBaseAdapter;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.entity.ChiCunEntity;

public class ChiCunAdapter extends RBaseAdapter<ChiCunEntity> {

    public ChiCunAdapter(Context context, int resid) {
        super(context, resid);
    }

    @Override
    protected void bindDatas(final MyViewHolder myViewHolder, final ChiCunEntity data, int position) {
        TextView textView = myViewHolder.getView(R.id.tv_product_detail_chicun_item);
        textView.setText(data.getShort_title());
        // Neutral color and background are applied first so a reused row does not keep the
        // highlight from a previous item.
        textView.setTextColor(context.getResources().getColor(R.color.color_b0));
        textView.setBackground(context.getResources().getDrawable(R.drawable.ret_cor_b0_3));
        // The highlight needs both isShowing() true and a short title other than "尺寸说明"; that
        // entry stays neutral even when showing.
        if (data.isShowing()&&!"尺寸说明".equals(data.getShort_title())){
            textView.setTextColor(context.getResources().getColor(R.color.system_color));
            textView.setBackground(context.getResources().getDrawable(R.drawable.ret_cor_red_3));
        }
    }

}
