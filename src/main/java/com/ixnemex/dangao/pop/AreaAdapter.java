/*
 * Binds each AreaEntity row to one text view and picks which name field to show from the level set
 * through setType, so a single adapter can show province, city and district lists in turn.
 */
package com.ixnemex.dangao.pop;

import android.content.Context;
import android.widget.TextView;

import com.hc.base.adapter.RBaseAdapter;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.mine.entity.AreaEntity;

/**
 * 描述：地址选择
 */

public class AreaAdapter extends RBaseAdapter<AreaEntity> {
    /**
     * Level selector read on every bind: 0 shows getSname, 1 shows getMingcheng, and any other
     * value shows getQuname. PopAddress calls setType just before each setDatas.
     */
    private int type = 0;

    public AreaAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void bindDatas(MyViewHolder myViewHolder, AreaEntity data, int position) {
        if (myViewHolder instanceof MyViewHolder) {
            TextView tvItemPopArea = (TextView) myViewHolder.getView(R.id.tv_item_pop_area);
            if (type == 0) {
                tvItemPopArea.setText(data.getSname());
            } else if (type == 1) {
                tvItemPopArea.setText(data.getMingcheng());
            } else {
                tvItemPopArea.setText(data.getQuname());
            }
        }
    }
}
