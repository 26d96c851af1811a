/*
 * Draws each category name in the left list and highlights the row whose position matches the
 * stored selection.
 */
package com.ixnemex.dangao.type.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hc.base.adapter.LBaseAdapter;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.type.entity.TypeLeftEntity;

/**
 * 分类列表左边部分的adapter
 */

public class TypeLeftAdapter extends LBaseAdapter<TypeLeftEntity> {

    /**
     * Position of the highlighted row; the first row is highlighted by default.
     */
    private int clickStatus = 0;

    public TypeLeftAdapter(Context context, int resid) {
        super(context, resid);
    }

    /**
     * Only stores the index, so the highlight moves only after the list rebinds its rows.
     */
    public void setSeclection(int position) {
        clickStatus = position;
    }

    @Override
    public void onBindData(ViewHolder holder, TypeLeftEntity data, int position) {
        View line = holder.getView(R.id.v_item_type_left_line);
        TextView type = holder.getView(R.id.tv_item_type_left_type);
        // The selected row gets the theme color, 15sp text and a visible marker line; other rows
        // use INVISIBLE, so the line keeps its space and the text does not shift.
        if (clickStatus == position) {
            type.setText(data.getName());
            type.setTextColor(context.getResources().getColor(R.color.system_color));
            type.setTextSize(15);
            line.setVisibility(View.VISIBLE);
        } else {
            type.setText(data.getName());
            type.setTextColor(context.getResources().getColor(R.color.color_33));
            type.setTextSize(14);
            line.setVisibility(View.INVISIBLE);
        }
    }
}
