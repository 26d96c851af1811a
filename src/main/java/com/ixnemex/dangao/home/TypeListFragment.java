/*
 * Shows one product category as a two-column grid with pull-to-refresh, load-more and a header row
 * of filter tags, paged ten rows per request from the type-list service. initPrepare builds the
 * adapters and listeners. initData sends a request built from the paging and filter fields, and
 * its callback fills the header once, then replaces or appends rows. Refresh, a tag click and
 * load-more differ only in how they set nowpage, pre_size and isFirstLoad before calling initData,
 * and the failure path undoes a load-more's page step. Arguments must come from getInstance, since
 * onCreateView reads them without a null check.
 */
package com.ixnemex.dangao.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hc.base.adapter.RBaseAdapter;
import com.hc.base.base.BaseLazyFragment;
import com.hc.base.util.LoadingUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.hc.base.wedgit.RecyclerItemDecoration;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.home.adapter.TypeItemAdapter;
import com.ixnemex.dangao.home.adapter.TypeListAdapter;
import com.ixnemex.dangao.home.entity.HomeTypeListEntity;
import com.ixnemex.dangao.home.entity.ItemEntity;
import com.ixnemex.dangao.http.HomeHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.util.Utils;
import com.ixnemex.dangao.wedgit.NoScrollGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TypeListFragment extends BaseLazyFragment implements RBaseAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Both views are set by bind and cleared by unbind in onDestroyView, so the response
     * callbacks, which can outlive the view, test srlHomeHot for null.
     */
    @Bind(R.id.rlv_type_list)
    RecyclerView rlvTypeList;
    @Bind(R.id.srl_home_hot)
    SmartRefreshLayout srlHomeHot;

    private String f;//类型
    /**
     * Zero-based page index; a response for nowpage 0 replaces list instead of appending to it.
     */
    private int nowpage = 0;
    private int pagecount = 10;
    private List<ItemEntity> list;
    private TypeListAdapter adapter;
    private TypeItemAdapter adapterH;
    /**
     * Example: after a first page of 10 rows pre_size is 10; if the next page adds none, the size
     * stays 10 and load-more is closed with no more data.
     */
    private int pre_size;//适配器上一次数据源的长度
    private boolean isFirstLoad = true; //是否第一次加载 用于loading框
    private LoadingDialog loadingDialog;
    /**
     * t and v stay null until a tag is clicked, and the first tag, the one inserted in onNext,
     * sets both to empty strings.
     */
    private String name, t, v;//标签样式类型
    private String pcate = "Cake";//类型
    private NoScrollGridView rlvType;
    private List<HomeTypeListEntity.MenuflagBean> menuflags;
    private View hearderView;
    /**
     * True until the first successful response, which is the only one that builds the header tags.
     */
    private boolean isLoadHead = true;

    /**
     * Keys data, data2 and data3 carry f, name and pcate, and onCreateView reads them back under
     * the same keys.
     */
    public static TypeListFragment getInstance(String f, String name, String pcate) {
        TypeListFragment typeListFragment = new TypeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", f);
        bundle.putString("data2", name);
        bundle.putString("data3", pcate);
        typeListFragment.setArguments(bundle);
        return typeListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_list, container, false);
        // Only getInstance sets these arguments; a fragment built any other way has no bundle
        // here.
        Bundle bundle = getArguments();
        f = bundle.getString("data");
        name = bundle.getString("data2");
        pcate = bundle.getString("data3");
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initPrepare() {
        loadingDialog = LoadingUtil.creatLoadingDialog(getContext());
        list = new ArrayList<>();
        // Inflated once with no parent; it is handed to the list adapter later, in the first
        // successful response.
        hearderView = LayoutInflater.from(getContext()).inflate(R.layout.type_list_header, null, false);
        rlvType = hearderView.findViewById(R.id.rlv_type_list_head_item);
        adapterH = new TypeItemAdapter(getContext());
        adapterH.setOnItemClickListener(new TypeItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks only the clicked tag as shown, then reloads from page 0 with that tag's t
                // and v; isFirstLoad is set again so the loading dialog covers the reload.
                if (menuflags != null && menuflags.size() > 0) {
                    for (int i = 0; i < menuflags.size(); i++) {
                        if (i == position) {
                            menuflags.get(i).setShow(true);
                        } else {
                            menuflags.get(i).setShow(false);
                        }
                    }
                    adapterH.notifyDataSetChanged();
                    // Index 0 is the tag inserted in onNext, which carries no t or v of its own.
                    if (position == 0) {//全部
                        t = "";
                        v = "";
                    } else {
                        t = menuflags.get(position).getT();
                        v = menuflags.get(position).getV();
                    }
                    // a new filter starts again from the first page
                    pre_size = 0;
                    nowpage = 0;
                    if (srlHomeHot != null) {
                        srlHomeHot.setNoMoreData(false);
                    }
                    isFirstLoad = true;
                    initData();
                }
            }
        });
        rlvType.setAdapter(adapterH);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(true, Utils.dp2px(getContext(), 10.0F), 2);
        rlvTypeList.addItemDecoration(recyclerItemDecoration);
        rlvTypeList.setLayoutManager(manager);
        // Position 0 spans both columns so the header takes a full row, while each product takes
        // one column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        adapter = new TypeListAdapter(getContext(), R.layout.item_home_hot_list_item);
        adapter.setOnItemClickListener(this);
        rlvTypeList.setAdapter(adapter);
        srlHomeHot.setOnRefreshListener(this);
        srlHomeHot.setOnLoadMoreListener(this);
        // Blocks touches on the list while a refresh or load-more is running.
        srlHomeHot.setDisableContentWhenLoading(true);
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void initData() {
        //第一次加载 显示提示框
        if (isFirstLoad) {
            LoadingUtil.startLoading(loadingDialog);
        }
        // The request body is this map as JSON; t and v are null until a tag is chosen, and ord is
        // always 1.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pcate", pcate);
        map.put("f", f);
        map.put("t", t);
        map.put("v", v);
        map.put("nowpage", nowpage);
        map.put("pagecount", pagecount);
        map.put("ord", 1);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(HomeHttp.class).getTypeList(new Gson().toJson(map))).subscribe(new ProgressSubscriber<HomeTypeListEntity>(getContext()) {
            @Override
            public void onNext(HomeTypeListEntity homeTypeEntity) {
                // One callback serves first load, refresh, tag change and load-more, so both the
                // refresh and the load-more indicators are closed here.
                super.onNext(homeTypeEntity);
                if (srlHomeHot != null) {
                    srlHomeHot.finishRefresh();
                    srlHomeHot.finishLoadMore();
                }
                if (isFirstLoad) {
                    try {
                        LoadingUtil.stopLoading(loadingDialog);
                    } catch (Exception e) {
                    }
                    isFirstLoad = false;
                }
                if (isLoadHead) {//获取头部title
                    // Inserts a selected 全部 tag at index 0; if the response has no tags the tag
                    // grid is hidden, but the header is still attached.
                    menuflags = homeTypeEntity.getMenuflag();
                    if (menuflags != null && menuflags.size() > 0) {
                        HomeTypeListEntity.MenuflagBean menuflagBean = new HomeTypeListEntity.MenuflagBean();
                        menuflagBean.setShow(true);
                        menuflagBean.setName("全部");
                        menuflags.add(0, menuflagBean);
                        rlvType.setVisibility(View.VISIBLE);
                        adapterH.setDatas(menuflags);
                    } else {
                        rlvType.setVisibility(View.GONE);
                    }
                    isLoadHead = false;
                    adapter.setHeadView(hearderView);
                }
                // Page 0 means first load, refresh or tag change, so the old rows are dropped
                // before the new ones are added.
                if (nowpage == 0) {
                    list.clear();
                }
                list.addAll(homeTypeEntity.getList());
                if (list != null && list.size() > 0) {
                    // Unchanged size after appending means the last page returned nothing new.
                    if (pre_size == list.size() && srlHomeHot != null) {
                        srlHomeHot.finishLoadMoreWithNoMoreData();
                    }
                    adapter.setDatas(list);
                    pre_size = list.size();
                } else {
                    // An empty first page takes the old rows away.
                    adapter.setDatas(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The false arguments end both indicators as failed; for a refresh nowpage is
                // already 0, so nothing is rolled back below.
                if (srlHomeHot != null) {
                    srlHomeHot.finishRefresh(false);
                    srlHomeHot.finishLoadMore(false);
                }
                // A failed load-more gives its page back, so the next one asks for it again.
                if (nowpage > 0) {
                    nowpage--;
                }
                // The dialog is closed on failure too, and clearing isFirstLoad keeps later
                // requests from opening it again.
                if (isFirstLoad) {
                    LoadingUtil.stopLoading(loadingDialog);
                    isFirstLoad = false;
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // Position 0 is the header, so product i of list sits at adapter position i + 1.
        ProductDetailActivity.qiDongProductDetailActivity(getContext(), list.get(position - 1).getProid());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls rlvTypeList and srlHomeHot; a request still running then skips them
        // through its null checks.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Unlike a tag click, refresh leaves isFirstLoad alone, so only the pull header shows
        // progress, not the dialog.
        pre_size = 0;
        nowpage = 0;
        if (srlHomeHot != null) {
            srlHomeHot.setNoMoreData(false);
        }
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request and rolled back if the request fails.
        nowpage++;
        initData();
    }
}
