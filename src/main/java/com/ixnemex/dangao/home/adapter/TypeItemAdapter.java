/*
 * A ListView-style BaseAdapter over MenuflagBean items, each drawn as one TextView that is
 * highlighted when the item's isShow() is true. Rows are inflated once and reused through a Holder
 * stored as the view tag. Clicks go to an optional OnItemClickListener with the row position; the
 * adapter itself never changes which item is shown, so moving the highlight means updating the
 * beans and calling setDatas again to redraw.
 */
package com.ixnemex.dangao.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.entity.HomeTypeListEntity;

import java.util.ArrayList;
import java.util.List;

public class TypeItemAdapter extends BaseAdapter {
    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;
    private LayoutInflater inflater;
    private List<HomeTypeListEntity.MenuflagBean> datas;

    public TypeItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<HomeTypeListEntity.MenuflagBean> datas) {
        // The given list is kept by reference, not copied, so later changes to it appear after the
        // next notifyDataSetChanged.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        HomeTypeListEntity.MenuflagBean item = datas.get(position);
        if (view == null) {
            // With a null parent, layout_* attributes on the item layout's root are not applied.
            view = inflater.inflate(R.layout.type_item, null);
            holder = new Holder();
            holder.typeTv = view.findViewById(R.id.tv_type_item);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        if (item.isShow()) {
            holder.typeTv.setBackgroundResource(R.drawable.ret_cor_red_50);
            holder.typeTv.setTextColor(context.getResources().getColor(R.color.system_color));
        } else {
            // Resource 0 clears the background, undoing the highlight a reused view may still
            // carry.
            holder.typeTv.setBackgroundResource(0);
            holder.typeTv.setTextColor(context.getResources().getColor(R.color.color_33));
        }
        holder.typeTv.setText(item.getName());
        // A new listener is attached on each call so it captures the current position rather than
        // the one the view was first built for.
        holder.typeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        return view;
    }

    class Holder {
        private TextView typeTv;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
