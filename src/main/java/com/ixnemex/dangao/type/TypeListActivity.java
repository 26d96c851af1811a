/*
 * Shows a paged two-column grid of products for one category, with a row of filter choices as the
 * list header. The intent extras give the title and the f, t, v and pcate values. initWeight
 * builds the header and the grid, and each initData call posts those values with nowpage and
 * pagecount as one JSON string. onNext fills the filter header once, then replaces or extends the
 * product list. Pull-to-refresh, load-more and filter taps change nowpage, t, v or pre_size and
 * then call initData again.
 */
package com.ixnemex.dangao.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hc.base.adapter.RBaseAdapter;
import com.hc.base.util.LoadingUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.hc.base.wedgit.RecyclerItemDecoration;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.home.adapter.TypeItemAdapter;
import com.ixnemex.dangao.home.adapter.TypeListAdapter;
import com.ixnemex.dangao.home.entity.HomeTypeListEntity;
import com.ixnemex.dangao.home.entity.HomeTypeListEntity.MenuflagBean;
import com.ixnemex.dangao.home.entity.ItemEntity;
import com.ixnemex.dangao.http.HomeHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.Utils;
import com.ixnemex.dangao.wedgit.NoScrollGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类列表
 *
 */
public class TypeListActivity extends MBaseAty implements RBaseAdapter.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener {
    @Bind(R.id.rlv_type_list)
    RecyclerView rlvTypeList;
    @Bind(R.id.cf_typr_list)
    ClassicsFooter cfTyprList;
    @Bind(R.id.srl_type_list)
    SmartRefreshLayout srlTypeList;
    @Bind(R.id.tv_none)
    TextView tvNone;
    private LoadingDialog loadingDialog;
    private TypeListAdapter adapter;
    private NoScrollGridView rlvType;
    private TypeItemAdapter adapterH;
    /**
     * Filter choices from the first response, with a 全部 entry added at index 0, so a header item's
     * position is also its index here.
     */
    private List<MenuflagBean> menuflags;
    /**
     * Products shown in the grid; item i sits at adapter position i + 1 because the header takes
     * position 0.
     */
    private List<ItemEntity> list;
    private int nowpage = 0;//页码 默认0
    private int pagecount = 20;//默认20条
    /**
     * The loading dialog is shown only while this is true: on the first request and on the first
     * request after a filter change, not on pull-to-refresh or load-more.
     */
    private boolean isFirstLoad = true;
    private int pre_size;//之前的列表大小
    /**
     * Cleared after the first successful response, so the filter header is filled and attached
     * only once; filter changes and refreshes reuse it.
     */
    private boolean isLoadHead = true;
    /**
     * Request filters sent with every query; all four are set from the intent, and t and v are
     * replaced when a header filter is picked.
     */
    private String f, t, v, pcate;
    private View hearderView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and bound before super.onCreate runs, so the @Bind fields are already
        // filled when the base class code executes.
        setContentView(R.layout.activity_type_type_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        String name = getIntent().getStringExtra("data");
        f = getIntent().getStringExtra("data2");
        t = getIntent().getStringExtra("data3");
        v = getIntent().getStringExtra("data4");
        pcate = getIntent().getStringExtra("data5");
        setTitle(name);
        loadingDialog = LoadingUtil.creatLoadingDialog(this);

        list = new ArrayList<>();

        hearderView = LayoutInflater.from(this).inflate(R.layout.type_list_header, null, false);
        rlvType = (NoScrollGridView) hearderView.findViewById(R.id.rlv_type_list_head_item);
        adapterH = new TypeItemAdapter(this);
        // Picking a filter marks only that entry as shown, takes its t and v, and reloads from
        // page one with the loading dialog.
        adapterH.setOnItemClickListener(new TypeItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (menuflags != null && menuflags.size() > 0) {
                    for (int i = 0; i < menuflags.size(); i++) {
                        if (i == position) {
                            menuflags.get(i).setShow(true);
                        } else {
                            menuflags.get(i).setShow(false);
                        }
                    }
                    adapterH.notifyDataSetChanged();
                    // Position 0 is the 全部 entry added in onNext, which carries no t or v, so both
                    // are sent as empty strings.
                    if (position == 0) {
                        t = "";
                        v = "";
                    } else {
                        t = menuflags.get(position).getT();
                        v = menuflags.get(position).getV();
                    }
                    // 切换筛选条件后从第一页重新加载
                    pre_size = 0;
                    nowpage = 0;
                    // Clears the no-more-data state left by the previous filter's last page, so
                    // load-more works again.
                    srlTypeList.setNoMoreData(false);
                    isFirstLoad = true;
                    initData();
                }
            }
        });
        rlvType.setAdapter(adapterH);

        // Two columns; the span lookup below lets position 0, the header, fill the whole row,
        // while each product takes one column.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(true, Utils.dp2px(this, 10), 2);
        rlvTypeList.addItemDecoration(recyclerItemDecoration);
        rlvTypeList.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        adapter = new TypeListAdapter(this, R.layout.item_home_hot_list_item);
        adapter.setOnItemClickListener(this);
        rlvTypeList.setAdapter(adapter);
        srlTypeList.setOnRefreshListener(this);
        srlTypeList.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();
        if (isFirstLoad) {
            LoadingUtil.startLoading(loadingDialog);
        }
        // Gson leaves out map entries whose value is null, so a missing intent extra drops that
        // key from the JSON instead of sending null; ord is always 1.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pcate", pcate);
        map.put("f", f);
        map.put("t", t);
        map.put("v", v);
        map.put("nowpage", nowpage);
        map.put("pagecount", pagecount);
        map.put("ord", 1);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(HomeHttp.class)
                .getTypeList(new Gson().toJson(map)))
                .subscribe(new ProgressSubscriber<HomeTypeListEntity>(this) {
                    @Override
                    public void onNext(HomeTypeListEntity homeTypeEntity) {
                        super.onNext(homeTypeEntity);
                        srlTypeList.finishRefresh();
                        srlTypeList.finishLoadMore();
                        if (isFirstLoad) {
                            LoadingUtil.stopLoading(loadingDialog);
                            isFirstLoad = false;
                        }
                        if (isLoadHead) {
                            menuflags = homeTypeEntity.getMenuflag();
                            if (menuflags != null && menuflags.size() > 0) {
                                MenuflagBean menuflagBean = new MenuflagBean();
                                menuflagBean.setShow(true);
                                menuflagBean.setName("全部");
                                // The 全部 entry gives the header a choice that clears the filter;
                                // it starts as shown, so it is highlighted at first.
                                menuflags.add(0, menuflagBean);
                                rlvType.setVisibility(View.VISIBLE);
                                adapterH.setDatas(menuflags);
                            } else {
                                // Without filter choices only the grid inside the header is
                                // hidden; the header view itself is still attached below.
                                rlvType.setVisibility(View.GONE);
                            }
                            isLoadHead = false;
                            adapter.setHeadView(hearderView);
                        }
                        // Page 0 comes from the first load, a refresh or a filter change, so the
                        // old items are dropped; later pages are appended.
                        if (nowpage == 0) {
                            list.clear();
                        }
                        list.addAll(homeTypeEntity.getList());
                        if (list != null && list.size() > 0) {
                            tvNone.setVisibility(View.GONE);
                            srlTypeList.setVisibility(View.VISIBLE);
                            // An unchanged size means the last page added nothing: page 0 brings
                            // 20 items and pre_size becomes 20, then a load-more that adds none
                            // leaves the size at 20 and stops further loading.
                            if (pre_size == list.size()) {
                                srlTypeList.finishLoadMoreWithNoMoreData();
                            }
                            adapter.setDatas(list);
                            pre_size = list.size();
                        } else {
                            tvNone.setVisibility(View.VISIBLE);
                            // The list stays, empty, as its header holds the filters.
                            adapter.setDatas(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // false marks the refresh as failed; a failed load-more gives its page
                        // back, so the next one asks for it again.
                        srlTypeList.finishRefresh(false);
                        srlTypeList.finishLoadMore();
                        if (nowpage > 0) {
                            nowpage--;
                        }
                        // The flag is cleared on failure too, so the dialog does not stay up.
                        if (isFirstLoad) {
                            LoadingUtil.stopLoading(loadingDialog);
                            isFirstLoad = false;
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View v, int position) {
        // The header occupies position 0, so the first product, at position 1, is list index 0.
        ProductDetailActivity.qiDongProductDetailActivity(this, list.get(position - 1).getProid());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting pre_size keeps a refreshed first page that is as long as the old list from
        // being taken as the end of the data.
        pre_size = 0;
        nowpage = 0;
        srlTypeList.setNoMoreData(false);
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is raised before the request, so onNext appends the result instead of
        // clearing the list.
        nowpage++;
        initData();
    }

    /**
     * 启动分类列表页面
     *
     * @param context
     */
    public static void qiDongTypeListActivity(Context context, String name, String f, String t, String v, String pcate) {
        // The extra keys data to data5 must match those read in initWeight; name becomes the title
        // and the other four become the request filters.
        Intent intent = new Intent(context, TypeListActivity.class);
        intent.putExtra("data", name);
        intent.putExtra("data2", f);
        intent.putExtra("data3", t);
        intent.putExtra("data4", v);
        intent.putExtra("data5", pcate);
        context.startActivity(intent);
    }
}
