/*
 * Shows one member's orders for one status tab, loading pages from a remote service into a
 * RecyclerView with pull-to-refresh and load-more. getInstance stores the tab index in the
 * arguments, onCreateView reads it into type, and initData builds the adapter and requests the
 * first page. Every fetch goes through getOrdersList. onRefresh, onLoadMore and onVisible set
 * nowpage before calling it, and the first two also set isRefresh. The response callbacks read
 * those same fields to decide whether to hide the loading dialog, whether to replace or append to
 * list, and whether to show the empty view. Tapping a row opens its detail page, and the
 * empty-state button starts MainActivity.
 */
package com.ixnemex.dangao.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hc.base.adapter.RBaseAdapter;
import com.hc.base.base.BaseLazyFragment;
import com.hc.base.util.LoadingUtil;
import com.hc.base.util.SPHelper;
import com.hc.base.wedgit.LoadingDialog;
import com.ixnemex.dangao.MainActivity;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.activity.OrdersDetailActivity;
import com.ixnemex.dangao.mine.adapter.MyOrdersAdapter;
import com.ixnemex.dangao.mine.entity.MyOrdersEntity;
import com.ixnemex.dangao.util.Global;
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
 * 会员订单
 */
public class MyOrdersFragment extends BaseLazyFragment implements OnLoadMoreListener, OnRefreshListener, RBaseAdapter.OnItemClickListener {

    @Bind(R.id.rlv_my_orders)
    RecyclerView rlvMyOrders;
    @Bind(R.id.cf_my_orders)
    ClassicsFooter cfMyOrders;
    @Bind(R.id.srl_my_orders)
    SmartRefreshLayout srlMyOrders;
    @Bind(R.id.tv_my_orders_go)
    TextView tvMyOrdersGo;
    @Bind(R.id.ll_my_orders_no)
    LinearLayout llMyOrdersNo;
    /**
     * Shown only around first-page loads that were not started by pull-to-refresh.
     */
    private LoadingDialog loadingDialog;

    /**
     * Tab index from the arguments; it picks the type code sent to the server and is passed to the
     * adapter, and values outside 0–4 leave the type key out of the request.
     */
    private int type;
    /**
     * Zero-based page to request: load-more increments it, refresh and onVisible reset it to 0,
     * and it steps back when a later page fails.
     */
    private int nowpage;
    /**
     * Every row loaded so far across pages; row clicks index into it, so its order must match what
     * the adapter shows.
     */
    private List<MyOrdersEntity> list;
    /**
     * Set by onRefresh and cleared only by onLoadMore; while it is set, page-0 loads skip the
     * loading dialog.
     */
    private boolean isRefresh = false;
    private MyOrdersAdapter adapter;

    /**
     * Each tab gets its own instance, and the type travels in the arguments bundle under "data" so
     * it is still there if the system recreates the fragment.
     */
    public static MyOrdersFragment getInstance(int type) {
        MyOrdersFragment myOrdersFragment = new MyOrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", type);
        myOrdersFragment.setArguments(bundle);
        return myOrdersFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);

        // Defaults to 0 when the key is absent, which sends an empty type string.
        type = getArguments().getInt("data", 0);

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {
        // Reloads from the first page only while the shared flag is set, then clears it, so later
        // visits keep the list already shown.
        if (Global.IS_REFRESH) {
            nowpage = 0;
            srlMyOrders.setNoMoreData(false);
            getOrdersList();
            Global.IS_REFRESH = false;
        }
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        loadingDialog = LoadingUtil.creatLoadingDialog(getContext());

        srlMyOrders.setOnRefreshListener(this);
        srlMyOrders.setOnLoadMoreListener(this);
        //加载更多完成后立即收起底部
        cfMyOrders.setFinishDuration(0);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rlvMyOrders.setLayoutManager(manager);
        adapter = new MyOrdersAdapter(getContext(), R.layout.item_my_orders, type);
        rlvMyOrders.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Runs with nowpage at its default 0 and isRefresh false, so the first load shows the
        // loading dialog.
        getOrdersList();
    }

    private void getOrdersList() {
        // onNext and onError repeat this same test to stop the dialog that this call starts.
        if (nowpage == 0 && !isRefresh) {
            LoadingUtil.startLoading(loadingDialog);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Husername", UserUtil.getUserInfo().getHusername());
        if (type == 0) {        //全部
            map.put("type", "");
        } else if (type == 1) { //待付款
            map.put("type", "dfk");
        } else if (type == 2) { //待收货
            map.put("type", "dsh");
        } else if (type == 3) { //已完成
            map.put("type", "ywc");
        } else if (type == 4) { //已取消
            map.put("type", "yqx");
        }
        // Pages hold 10 rows, and onNext uses the same 10 to detect the last page.
        map.put("p", nowpage);
        map.put("pcount", 10);
        // All parameters go to the service as a single JSON string.
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance()
                .setObservable(ServiceFactory.getInstance()
                        .createRetrofitService(MineHttp.class, "https://orders-api.example/index.php/")
                        .getOrdersList(json))
                .subscribe(new ProgressSubscriber<List<MyOrdersEntity>>(getContext()) {
                    @Override
                    public void onNext(List<MyOrdersEntity> myOrdersEntities) {
                        super.onNext(myOrdersEntities);
                        // The views are unbound once the fragment's view is destroyed.
                        if (srlMyOrders == null) {
                            return;
                        }
                        // Both calls are made whichever gesture started the request, so the header
                        // or footer spinner stops either way.
                        srlMyOrders.finishRefresh();
                        srlMyOrders.finishLoadMore();

                        if (nowpage == 0 && !isRefresh) {
                            LoadingUtil.stopLoading(loadingDialog);
                        }

                        // A page-0 result replaces earlier rows, for example after a refresh,
                        // while later pages append.
                        if (nowpage == 0) {
                            list.clear();
                        }

                        if (myOrdersEntities != null && myOrdersEntities.size() > 0) {
                            // A short page marks the end. For example, 7 results stop further
                            // load-more. After a last page of exactly 10, the next empty page
                            // marks it.
                            if (myOrdersEntities.size() < 10) {
                                srlMyOrders.finishLoadMoreWithNoMoreData();
                            }
                            list.addAll(myOrdersEntities);
                            adapter.setDatas(list);
                        } else {
                            // If page 0 comes back empty, list was already cleared above, so the
                            // empty-state view appears below.
                            srlMyOrders.finishLoadMoreWithNoMoreData();
                        }

                        // The empty view depends on all loaded rows, not on this page, so an empty
                        // later page keeps the existing rows on screen.
                        if (list == null || list.size() == 0) {
                            llMyOrdersNo.setVisibility(View.VISIBLE);
                            srlMyOrders.setVisibility(View.GONE);
                        } else {
                            llMyOrdersNo.setVisibility(View.GONE);
                            srlMyOrders.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (srlMyOrders == null) {
                            return;
                        }
                        srlMyOrders.finishRefresh();
                        srlMyOrders.finishLoadMore();

                        if (nowpage == 0 && !isRefresh) {
                            LoadingUtil.stopLoading(loadingDialog);
                        }
                        // A failed load-more is asked again by the next one.
                        if (nowpage > 0) {
                            // For example, if page 2 fails, nowpage returns to 1 and the next
                            // load-more asks for 2 again. A failed page 0 leaves the list and the
                            // empty view as they were.
                            nowpage--;
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Clearing the flag lets a later onVisible reload show the dialog again.
        isRefresh = false;
        nowpage++;
        getOrdersList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        nowpage = 0;
        // Turns load-more back on after finishLoadMoreWithNoMoreData turned it off at the last
        // page.
        srlMyOrders.setNoMoreData(false);
        getOrdersList();
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(getContext(), OrdersDetailActivity.class);
        // The position indexes list, and the detail page receives that order's NewOID under
        // "data".
        intent.putExtra("data", list.get(position).getNewOID());
        startActivity(intent);
    }

    @OnClick(R.id.tv_my_orders_go)
    public void onViewClicked() {
        // The flag is written before the activity starts, so it is already stored when
        // MainActivity launches.
        SPHelper.saveBoolean(getContext(), "fragment_home", true);
        Intent intent = new Intent(getContext(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; responses that arrive after this see srlMyOrders as null and
        // return early.
        ButterKnife.unbind(this);
    }
}
