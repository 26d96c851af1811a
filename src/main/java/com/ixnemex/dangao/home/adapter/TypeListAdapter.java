/*
 * Binds each ItemEntity to a product cell: hot word, title and price text, an optional colored
 * flag badge, and a center-cropped image loaded by Glide. The old-price view is hidden on every
 * bind.
 */
package com.ixnemex.dangao.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hc.base.adapter.RBaseAdapter;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.entity.ItemEntity;

public class TypeListAdapter extends RBaseAdapter<ItemEntity> {

    public TypeListAdapter(Context context, int resid) {
        super(context, resid);
    }

    @Override
    protected void bindDatas(MyViewHolder myViewHolder, ItemEntity data, int position) {
        myViewHolder.bindTextView(R.id.tv_home_hot_item_item_des,data.getHotword())
                .bindTextView(R.id.tv_home_hot_item_item_name,data.getProtitle())
                .bindTextView(R.id.tv_home_hot_item_item_price,data.getProprice());
        TextView flagTv = myViewHolder.getView(R.id.tv_home_hot_item_item_flag);
        TextView oldPriceTv = myViewHolder.getView(R.id.tv_home_hot_item_item_old_price);
        oldPriceTv.setVisibility(View.GONE);
        String flag_color=data.getFlag_color();
        // A missing or empty flag_color hides the badge; otherwise the string must be a format
        // Color.parseColor accepts, such as "#FF0000", which then colors both the text and a 2px
        // stroke on the badge background.
        if (flag_color==null||flag_color.isEmpty()){
            flagTv.setVisibility(View.GONE);
        }else {
            flagTv.setVisibility(View.VISIBLE);
            flagTv.setTextColor(Color.parseColor(flag_color));
            // The cast requires the flag view's background to be a GradientDrawable, or this line
            // throws ClassCastException.
            GradientDrawable background = (GradientDrawable) flagTv.getBackground();
            background.setStroke(2,Color.parseColor(flag_color));
            flagTv.setText(data.getFlag_str());
        }
        ImageView itemPic = myViewHolder.getView(R.id.iv_home_hot_item_item_pic);
        Glide.with(context)
                .load(data.getProimg())
                .dontAnimate()
                .centerCrop()
                .into(itemPic);
    }
}
