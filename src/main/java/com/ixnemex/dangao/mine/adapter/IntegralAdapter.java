/*
 * Binds one points record per row, showing its beizhu text as the type, its addtime as the time
 * and its cjifen value as the amount.
 */
package com.ixnemex.dangao.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hc.base.adapter.RBaseAdapter;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.mine.entity.IntegralEntity;

public class IntegralAdapter extends RBaseAdapter<IntegralEntity> {

    /**
     * Mode flag, 0 unless setType changes it; bindDatas reads it on each bind, so a change only
     * shows in rows bound afterwards.
     */
    private int type = 0;

    /***
     * 通用构造函数
     *
     * @param context
     * @param resid   传入布局ID
     */
    public IntegralAdapter(Context context, int resid) {
        super(context, resid);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void bindDatas(MyViewHolder myViewHolder, IntegralEntity data, int position) {
        // The instanceof test is false only when the holder is null, and then nothing is bound.
        if (myViewHolder instanceof MyViewHolder) {
            TextView tv_type = (TextView) myViewHolder.getView(R.id.tv_item_integral_type);
            TextView tv_time = (TextView) myViewHolder.getView(R.id.tv_item_integral_time);
            TextView tv_integral = (TextView) myViewHolder.getView(R.id.tv_item_integral_integral);
            tv_type.setText(data.getBeizhu());
            tv_time.setText(data.getAddtime());
            if (type==0)
                tv_integral.setText(data.getCjifen());
            else
                tv_integral.setText(data.getCjifen());
        }
    }
}
