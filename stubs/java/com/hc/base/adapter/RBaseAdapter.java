// Stand-in for com.hc.base.adapter.RBaseAdapter (hc base library): a RecyclerView adapter over one
// item layout, with an optional head view at position 0 and an item click listener.
package com.hc.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public abstract class RBaseAdapter<T> extends RecyclerView.Adapter<RBaseAdapter.MyViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEAD = 1;

    protected Context context;
    private final int layoutId;
    private List<T> datas;
    private View headView;
    private OnItemClickListener onItemClickListener;

    public RBaseAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /** position is the index in the list given to setDatas. */
    protected abstract void bindDatas(MyViewHolder myViewHolder, T data, int position);

    /** Keeps the caller's list and redraws. */
    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /** The head view takes position 0, before the items. */
    public void setHeadView(View headView) {
        this.headView = headView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return headView != null && position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return (datas == null ? 0 : datas.size()) + (headView == null ? 0 : 1);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            if (headView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headView.getParent()).removeView(headView);
            }
            return new MyViewHolder(headView);
        }
        return new MyViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            return;
        }
        int index = headView == null ? position : position - 1;
        // The listener gets the raw adapter position, head view included.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        bindDatas(holder, datas.get(index), index);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public MyViewHolder bindTextView(int id, String text) {
            TextView textView = getView(id);
            textView.setText(text);
            return this;
        }
    }
}
