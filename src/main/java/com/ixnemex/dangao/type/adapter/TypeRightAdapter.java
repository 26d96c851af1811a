/*
 * Shows the right part of the category screen as one list that mixes title rows with tappable
 * sub-category entries. Each item's getTYPE value sets its row kind, onCreateViewHolder inflates
 * the layout for that kind, and onBindViewHolder fills it. Tapping an entry opens HomeTypeActivity
 * or TypeListActivity, chosen by the entry's showmenu value, and passes on the entry's own filter
 * values.
 */
package com.ixnemex.dangao.type.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.HomeTypeActivity;
import com.ixnemex.dangao.type.TypeListActivity;
import com.ixnemex.dangao.type.entity.TypeRightItemEntity;

import java.util.List;

/**
 * 分类列表右边的适配器
 */

public class TypeRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TypeRightItemEntity> items;

    public TypeRightAdapter(Context context, List<TypeRightItemEntity> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 is an entry with an optional picture and type 1 is a title row; only these two
        // values get a layout here.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_type_right_item, parent, false);
            holder = new RightItemHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_type_right_top, parent, false);
            holder = new RightTopHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, chosen in onCreateViewHolder from the item type, decides which
        // fields are filled.
        if (holder instanceof RightTopHolder) {
            ((RightTopHolder) holder).tv_item_right_top.setText(items.get(position).getTxt());
        } else if (holder instanceof RightItemHolder) {
            ((RightItemHolder) holder).tv_item_right_item.setText(items.get(position).getTxt());
            // A null or empty img hides the picture with GONE, so the text takes its space;
            // otherwise Glide loads it center-cropped and without a fade.
            if (items.get(position).getImg() != null && !items.get(position).getImg().isEmpty()) {
                ((RightItemHolder) holder).iv_item_right_item.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(position).getImg()).dontAnimate().centerCrop().into(((RightItemHolder) holder).iv_item_right_item);
            } else {
                ((RightItemHolder) holder).iv_item_right_item.setVisibility(View.GONE);
            }
            // The listener keeps the position from bind time and reads the item from the list when
            // the row is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries without text do nothing on tap. A showmenu of "1" opens
                    // HomeTypeActivity with the text and f; "0" opens TypeListActivity with the
                    // text and f, t, v and pcate; any other value does nothing.
                    if (items.get(position).getTxt() != null && !items.get(position).getTxt().isEmpty()) {
                        if ("1".equals(items.get(position).getShowmenu())) {
                            HomeTypeActivity.qiDongHomeTypeActivity(context, items.get(position).getTxt(), items.get(position).getF());
                        } else if ("0".equals(items.get(position).getShowmenu())) {
                            TypeListActivity.qiDongTypeListActivity(context, items.get(position).getTxt(),
                                    items.get(position).getF(), items.get(position).getT(), items.get(position).getV(), items.get(position).getPcate());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType and onBindViewHolder are never called
        // for any position.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getTYPE();
    }

    /**
     * Holds an entry row's text and picture views, found once so that binding does not search the
     * layout again.
     */
    class RightItemHolder extends RecyclerView.ViewHolder {
        TextView tv_item_right_item;
        ImageView iv_item_right_item;

        public RightItemHolder(View itemView) {
            super(itemView);
            tv_item_right_item = (TextView) itemView.findViewById(R.id.tv_item_right_item);
            iv_item_right_item = (ImageView) itemView.findViewById(R.id.iv_item_right_item);
        }
    }

    /**
     * Holds the single text view of a title row.
     */
    class RightTopHolder extends RecyclerView.ViewHolder {
        TextView tv_item_right_top;

        public RightTopHolder(View itemView) {
            super(itemView);
            tv_item_right_top = (TextView) itemView.findViewById(R.id.tv_item_right_top);
        }
    }
}
