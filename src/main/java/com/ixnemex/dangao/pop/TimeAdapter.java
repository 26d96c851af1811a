/*
 * Binds each TimeEntity to an item_time row: it shows the slot range and picks the text colour and
 * background from the checked flag. PopTime relies on it to redraw the selection after each tap.
 */
package com.ixnemex.dangao.pop;

import android.content.Context;
import android.widget.TextView;

import com.hc.base.adapter.RBaseAdapter;
import com.ixnemex.dangao.R;

public class TimeAdapter extends RBaseAdapter<TimeEntity> {

    public TimeAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    protected void bindDatas(MyViewHolder myViewHolder, TimeEntity data, int position) {
        if(myViewHolder instanceof RBaseAdapter.MyViewHolder){
           TextView tvTime = (TextView) myViewHolder.getView(R.id.tv_item_time);
            // The checked slot gets the system colour and the red rounded background; every other
            // slot gets the grey pair, so one redraw also clears the previous pick.
            if (data.isCheck()){
                tvTime.setTextColor(context.getResources().getColor(R.color.system_color));
                tvTime.setBackgroundResource(R.drawable.ret_cor_red_3);
            }else {
                tvTime.setTextColor(context.getResources().getColor(R.color.color_33));
                tvTime.setBackgroundResource(R.drawable.ret_cor_33_3);
            }
            tvTime.setText(data.getDate());
        }
    }

}
