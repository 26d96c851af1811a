/*
 * Shows a list of History entries as rows of names and reports each row tap to a registered
 * listener, along with a type value set by the caller and the row's position. The type field is
 * read when the tap happens, not when the row is bound, so calling setType later also changes what
 * existing rows report.
 */
package com.ixnemex.dangao.search.adapter;

import android.content.Context;
import android.view.View;

import com.hc.base.adapter.RBaseAdapter;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.greedao.entity.History;

public class SearchAdapter extends RBaseAdapter<History> {
    private OnItemClickListener onItemClickListener;

    /**
     * Passed as the first argument of every click callback. It stays 0 until setType is called.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SearchAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void bindDatas(MyViewHolder myViewHolder, History data, final int position) {
        myViewHolder.bindTextView(R.id.tv_item_hot_search, data.getName());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(type,position);
                }
            }
        });
    }

    public interface OnItemClickListener{
        void onItemClick(int type,int position);
    }
}
