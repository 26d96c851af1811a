/*
 * Shows the products found for one keyword in a two-column grid, with pull-to-refresh, load-more
 * paging and re-sorting by overall rank, sales, or price up or down. initWeight reads the keyword
 * from the launching intent and wires the grid and the refresh layout. initData sends one page
 * request built from keyword, page, pagecount and type. Refresh, load more and the sort tabs each
 * change page or type first and then call initData. The reply handler compares its request against
 * those fields to drop stale answers. Tapping a product opens its detail screen.
 */
package com.ixnemex.dangao.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hc.base.adapter.RBaseAdapter;
import com.hc.base.util.LoadingUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.hc.base.wedgit.RecyclerItemDecoration;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.home.adapter.TypeListAdapter;
import com.ixnemex.dangao.home.entity.ItemEntity;
import com.ixnemex.dangao.http.HomeHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.Utils;
import com.ixnemex.dangao.wedgit.RightDrawableCenterTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索到的商品列表界面
 */
public class SearchProductActivity extends MBaseAty implements OnRefreshListener,
        OnLoadMoreListener, RBaseAdapter.OnItemClickListener {

    @Bind(R.id.tv_type_list_multiple)
    TextView tvTypeListMultiple;
    @Bind(R.id.tv_type_list_sales)
    TextView tvTypeListSales;
    @Bind(R.id.tv_type_list_price)
    RightDrawableCenterTextView tvTypeListPrice;
    @Bind(R.id.rlv_search_product_list)
    RecyclerView rlvSearchProductList;
    @Bind(R.id.cf_search_product_list)
    ClassicsFooter cfSearchProductList;
    @Bind(R.id.srl_search_product_list)
    SmartRefreshLayout srlSearchProductList;
    @Bind(R.id.ll_search_product_null)
    LinearLayout llSearchProductNull;
    @Bind(R.id.et_search_type_list)
    TextView etSearchTypeList;
    @Bind(R.id.tv_search_type_list_close)
    TextView tvSearchTypeListClose;
    private String keyword;
    private List<ItemEntity> datas;
    private TypeListAdapter adapter;
    /**
     * Rows asked for per request; it never changes.
     */
    private int pagecount = 20;
    /**
     * Zero-based page index of the latest request. Refresh and sorting set it to 0, load more
     * raises it, and a failed load more lowers it again.
     */
    private int page = 0;
    /**
     * Which way the price tab sorts next: false gives type 4 on the next price tap, true gives
     * type 3. Choosing overall or sales sets it back to false.
     */
    private boolean isUp = false;
    private LoadingDialog loadingDialog;
    /**
     * The loading dialog shows only until the first reply or error; later requests rely on the
     * refresh layout's own indicators.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_product);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        loadingDialog = LoadingUtil.creatLoadingDialog(this);
        // The keyword arrives under the "data" extra set by qiDongSearchProductActivity; it is
        // shown in the box and sent with every request.
        keyword = getIntent().getStringExtra("data");
        etSearchTypeList.setText(keyword);
        datas = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(false, Utils.dp2px(this, 10), 2);
        rlvSearchProductList.addItemDecoration(recyclerItemDecoration);
        rlvSearchProductList.setLayoutManager(manager);
        adapter = new TypeListAdapter(this, R.layout.item_home_hot_list_item);
        adapter.setOnItemClickListener(this);
        rlvSearchProductList.setAdapter(adapter);
        cfSearchProductList.setFinishDuration(0);
        srlSearchProductList.setOnRefreshListener(this);
        srlSearchProductList.setOnLoadMoreListener(this);
    }

    private int type = 1;   //排序方式 默认 综合排序：1，销量：2，价格：3、4

    @Override
    public void initData() throws NullPointerException {
        super.initData();
        if (isFirstLoad) {
            LoadingUtil.startLoading(loadingDialog);
        }
        // Example: a second load more on the sales sort sends keyword, pagecount 20, page 2 and
        // ord 2 as one JSON string.
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("pagecount", pagecount);
        map.put("page", page);
        map.put("ord", type);
        String json = new Gson().toJson(map);
        // The page and sort this request asks for, to tell its reply from a later request's.
        final int askedPage = page;
        final int ord = type;
        HomeHttp retrofitService = ServiceFactory.getInstance().createRetrofitService(HomeHttp.class, "https://api.shop.example/index.php/");
        ServiceFactory.getInstance().setObservable(retrofitService.getSearchProduct(json)).
                subscribe(new ProgressSubscriber<List<ItemEntity>>(this) {
                    @Override
                    public void onNext(List<ItemEntity> searchProductEntities) {
                        super.onNext(searchProductEntities);
                        // A reply for a page or sort that was left since (sort change, refresh) is
                        // dropped, so it neither replaces nor mixes into the newer results.
                        if (askedPage != page || ord != type) {
                            return;
                        }
                        if (isFirstLoad) {
                            LoadingUtil.stopLoading(loadingDialog);
                            isFirstLoad = false;
                        }
                        // Both indicators are stopped, since the reply does not record whether a
                        // refresh or a load more asked for it.
                        srlSearchProductList.finishLoadMore();
                        srlSearchProductList.finishRefresh();
                        if (searchProductEntities != null && searchProductEntities.size() > 0) {
                            // Page 0 means a fresh result set, so old rows are dropped before the
                            // new ones go in; later pages only append. For example, a full page 1
                            // grows datas from 20 to 40 rows.
                            if (page == 0) {
                                datas.clear();
                                srlSearchProductList.setVisibility(View.VISIBLE);
                                llSearchProductNull.setVisibility(View.GONE);
                            }
                            datas.addAll(searchProductEntities);
                            adapter.setDatas(datas);
                        } else {
                            // An empty first page swaps the list for the empty-state view. An
                            // empty later page only marks the end of the data. A later non-empty
                            // page 0 swaps them back.
                            if (page == 0) {
                                srlSearchProductList.setVisibility(View.GONE);
                                llSearchProductNull.setVisibility(View.VISIBLE);
                            } else {
                                srlSearchProductList.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isFirstLoad) {
                            LoadingUtil.stopLoading(loadingDialog);
                            isFirstLoad = false;
                        }
                        // Passing false tells the refresh layout the request failed. A failed load
                        // more gives its page back, so the next one asks for the same page.
                        srlSearchProductList.finishLoadMore(false);
                        srlSearchProductList.finishRefresh(false);
                        // Trace: load more moves page from 1 to 2 and fails, so page returns to 1
                        // and the next load more asks for 2 again. If a sort or refresh has reset
                        // page to 0 meanwhile, askedPage no longer equals page and nothing
                        // changes. Page 0 is never lowered.
                        if (askedPage > 0 && askedPage == page) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Static launcher: puts the keyword under the "data" extra that initWeight reads back.
     */
    public static void qiDongSearchProductActivity(Context context, String keyword) {
        Intent intent = new Intent(context, SearchProductActivity.class);
        intent.putExtra("data", keyword);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing the no-more-data flag lets load more work again after an earlier empty page
        // ended the list.
        srlSearchProductList.setNoMoreData(false);
        page = 0;
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page moves before the request so initData asks for the next page; onError gives it back
        // if the request fails.
        page++;
        initData();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position is checked against datas, so a tap on a row that is gone after a reset
        // opens nothing.
        if (datas != null && datas.size() > position) {
            ProductDetailActivity.qiDongProductDetailActivity(this, datas.get(position).getProid());
        }
    }

    @OnClick({R.id.et_search_type_list, R.id.tv_type_list_price, R.id.tv_search_type_list_close,
            R.id.tv_type_list_sales, R.id.tv_type_list_multiple})
    public void onViewClicked(View view) {
        // The gray price icon is the default for the overall and sales tabs; the price tab swaps
        // in its own arrow below.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_price_gray);
        switch (view.getId()) {
            case R.id.et_search_type_list:
            case R.id.tv_search_type_list_close:
                finish();
                break;
            case R.id.tv_type_list_multiple:
                // Each sort tab sets type, resets isUp, colors itself and grays the others, then
                // restarts from page 0 at the top of the list.
                type = 1;
                isUp = false;
                tvTypeListMultiple.setTextColor(getResources().getColor(R.color.system_color));
                tvTypeListSales.setTextColor(getResources().getColor(R.color.color_99));
                tvTypeListPrice.setTextColor(getResources().getColor(R.color.color_99));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvTypeListPrice.setCompoundDrawables(null, null, drawable, null);
                // Restarting the way onRefresh does keeps old pages from mixing into the new sort;
                // the reply check in initData drops any late answer to the previous sort.
                srlSearchProductList.setNoMoreData(false);
                rlvSearchProductList.scrollToPosition(0);
                page = 0;
                initData();
                break;
            case R.id.tv_type_list_sales:
                type = 2;
                isUp = false;
                tvTypeListMultiple.setTextColor(getResources().getColor(R.color.color_99));
                tvTypeListSales.setTextColor(getResources().getColor(R.color.system_color));
                tvTypeListPrice.setTextColor(getResources().getColor(R.color.color_99));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvTypeListPrice.setCompoundDrawables(null, null, drawable, null);
                srlSearchProductList.setNoMoreData(false);
                rlvSearchProductList.scrollToPosition(0);
                page = 0;
                initData();
                break;
            case R.id.tv_type_list_price:
                tvTypeListMultiple.setTextColor(getResources().getColor(R.color.color_99));
                tvTypeListSales.setTextColor(getResources().getColor(R.color.color_99));
                tvTypeListPrice.setTextColor(getResources().getColor(R.color.system_color));
                // Taps alternate: the first price tap sorts with type 4 and the up arrow, the next
                // with type 3 and the down arrow, then 4 again.
                if (isUp) {
                    type = 3;
                    isUp = false;
                    drawable = getResources().getDrawable(R.mipmap.icon_price_down);
                } else {
                    isUp = true;
                    type = 4;
                    drawable = getResources().getDrawable(R.mipmap.icon_price_up);
                }
                srlSearchProductList.setNoMoreData(false);
                rlvSearchProductList.scrollToPosition(0);
                page = 0;
                initData();
                // setCompoundDrawables uses the bounds already on a drawable, so the chosen arrow
                // is given its own minimum size before it is placed on the right.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvTypeListPrice.setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }

}
