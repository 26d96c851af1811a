/*
 * Renders each hot-list section as a title, an optional "more" link and a nested two-column
 * product grid filled by a new TypeListAdapter. The link opens HomeTypeActivity with the section's
 * title and f value, and tapping a grid cell opens ProductDetailActivity for that item's proid.
 * One spacing decoration, built in the constructor, is shared by every nested grid.
 */
package com.ixnemex.dangao.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc.base.adapter.RBaseAdapter;
import com.hc.base.wedgit.RecyclerItemDecoration;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.HomeTypeActivity;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.home.entity.HomeHotListEntity;
import com.ixnemex.dangao.util.Utils;

public class HomeHotListAdapter extends RBaseAdapter<HomeHotListEntity> {
    /**
     * Built once with a spacing converted from 10dp and shared by every row's nested grid, which
     * is what lets bindDatas remove and re-add the same instance.
     */
    private final RecyclerItemDecoration recyclerItemDecoration;

    public HomeHotListAdapter(Context context, int resid) {
        super(context, resid);
        recyclerItemDecoration = new RecyclerItemDecoration(false, Utils.dp2px(context, 10)
                , 2);
    }

    @Override
    protected void bindDatas(MyViewHolder myViewHolder, final HomeHotListEntity data, int position) {
        String f = data.getF();
        TextView tvMore = myViewHolder.getView(R.id.tv_home_hot_item_more);
        ImageView lineMore = myViewHolder.getView(R.id.iv_home_hot_item_line);
        // The link is hidden when f is null, empty or the literal "false"; any other value shows
        // it with the text "更多" followed by the title.
        if (f == null || f.isEmpty() || "false".equals(f)) {
            tvMore.setVisibility(View.GONE);
            lineMore.setVisibility(View.GONE);
        } else {
            tvMore.setVisibility(View.VISIBLE);
            lineMore.setVisibility(View.VISIBLE);
            tvMore.setText("更多" + data.getTitle());
        }
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeTypeActivity.qiDongHomeTypeActivity(context, data.getTitle(), data.getF());
            }
        });
        myViewHolder.bindTextView(R.id.tv_home_hot_item_title, data.getTitle());
        RecyclerView rlv = myViewHolder.getView(R.id.rlv_home_hot_item);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        rlv.setLayoutManager(manager);
        // Removing before adding keeps a recycled row from stacking a second copy of the
        // decoration, which would add the spacing again on every rebind.
        rlv.removeItemDecoration(recyclerItemDecoration);
        rlv.addItemDecoration(recyclerItemDecoration);
        TypeListAdapter adapter = new TypeListAdapter(context, R.layout.item_home_hot_list_item);
        rlv.setAdapter(adapter);
        adapter.setDatas(data.getList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position is the index within the nested adapter, so it indexes data.getList(),
                // the list passed to setDatas above.
                ProductDetailActivity.qiDongProductDetailActivity(context, data.getList().get(position).getProid());
            }
        });
    }
}
