/*
 * Binds each TopListEntity to a tile showing its name and an image loaded by Glide without a fade
 * animation; tapping the tile opens HomeTypeActivity with the entity's name and f value.
 */
package com.ixnemex.dangao.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hc.base.adapter.RBaseAdapter;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.HomeTypeActivity;
import com.ixnemex.dangao.home.entity.TopListEntity;

public class HomeHotTopListItemAdapter extends RBaseAdapter<TopListEntity> {
    public HomeHotTopListItemAdapter(Context context, int resid) {
        super(context, resid);
    }

    @Override
    protected void bindDatas(MyViewHolder myViewHolder, final TopListEntity data, int position) {
        myViewHolder.bindTextView(R.id.tv_home_hot_top_item_zi, data.getName());
        ImageView pic = myViewHolder.getView(R.id.iv_home_hot_top_item_tu);
        Glide.with(context)
                .load(data.getImg())
                .dontAnimate()
                .into(pic);
        // The listener is set on the whole item view on every bind, replacing the previous one, so
        // a reused tile always opens the entity it currently shows.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeTypeActivity.qiDongHomeTypeActivity(context,data.getName(),data.getF());
            }
        });
    }
}
