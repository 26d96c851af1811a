/*
 * Shows the user's points balance above a paged list of point records fetched from the server,
 * with pull-to-refresh and load-more. initWeight wires the list, the adapter and both refresh
 * listeners. initData draws the balance and requests page nowpage with ten records per page.
 * onRefresh resets the page to 0 and onLoadMore advances it before each calls initData. The shared
 * fields nowpage, isRefresh and list decide whether the loading dialog shows, whether old records
 * are cleared, and whether the empty-state text replaces the list.
 */
package com.ixnemex.dangao.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hc.base.util.LoadingUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.adapter.IntegralAdapter;
import com.ixnemex.dangao.mine.entity.IntegralEntity;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralActivity extends MBaseAty implements OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.tv_integral)
    TextView tvIntegral;
    @Bind(R.id.tv_integral_no)
    TextView tvIntegralNo;
    @Bind(R.id.rlv_integral)
    RecyclerView rlvIntegral;
    @Bind(R.id.srl_integral)
    SmartRefreshLayout srlIntegral;
    @Bind(R.id.cf_integral)
    ClassicsFooter cfIntegral;
    private IntegralActivity self;
    private int nowpage = 0;
    private IntegralAdapter adapter;
    private LoadingDialog loadingDialog;
    private List<IntegralEntity> list;
    private boolean isRefresh = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and the views bound before super.onCreate runs, so anything the base
        // class does during that call sees non-null view fields.
        setContentView(R.layout.activity_integral);
        ButterKnife.bind(this);
        self = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        setTitle("我的积分");
        loadingDialog = LoadingUtil.creatLoadingDialog(this);
        list = new ArrayList<>();
        srlIntegral.setOnLoadMoreListener(self);
        srlIntegral.setOnRefreshListener(self);
        // A zero finish duration lets the footer return to idle at once after a page arrives.
        cfIntegral.setFinishDuration(0);
        LinearLayoutManager manager = new LinearLayoutManager(IntegralActivity.this);
        rlvIntegral.setLayoutManager(manager);
        adapter = new IntegralAdapter(IntegralActivity.this, R.layout.item_integral);
        adapter.setType(0);
        rlvIntegral.setAdapter(adapter);
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();
        String integralText = UserUtil.getUserInfo().getHjifen() + "积分";
        // Large number, smaller two-character unit suffix
        Spannable WordtoSpan = new SpannableString(integralText);
        // The first span covers all but the last two characters and the second covers the
        // two-character suffix. For example, a balance of 120 gives "120积分" of length 5: [0,3) is
        // drawn at 36dp and [3,5) at 14dp.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(Utils.dp2px(self, 36.0F)), 0, integralText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(Utils.dp2px(self, 14.0F)), integralText.length() - 2, integralText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvIntegral.setText(WordtoSpan);
        // The blocking dialog appears only for the first page of an initial load, because a
        // refresh or a load-more already shows the layout's own header or footer.
        if (nowpage == 0 && !isRefresh) {
            LoadingUtil.startLoading(loadingDialog);
        }
        // The request body holds the user id, the page index p and the page size pcount, and Gson
        // turns it into one JSON string.
        Map<String, Object> map = new HashMap<>();
        map.put("HuserID", UserUtil.getUserID());
        map.put("p", nowpage);
        map.put("pcount", 10);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().
                createRetrofitService(MineHttp.class, "https://api.cakeshop.example/index.php/").getIntegralList(json)).subscribe(new ProgressSubscriber<List<IntegralEntity>>(IntegralActivity.this) {
            @Override
            public void onNext(List<IntegralEntity> integralEntities) {
                super.onNext(integralEntities);
                // Both finish calls are made because this callback cannot tell whether a refresh
                // or a load-more started the request.
                srlIntegral.finishLoadMore();
                srlIntegral.finishRefresh();
                // Page 0 replaces the records instead of appending to them, so a refresh never
                // shows duplicates.
                if (nowpage == 0) {
                    LoadingUtil.stopLoading(loadingDialog);
                    list.clear();
                }
                if (integralEntities != null && integralEntities.size() > 0) {
                    // A page shorter than ten records counts as the last one. With 7 records
                    // load-more is turned off at once; with exactly 10 it stays on until a later
                    // empty page turns it off.
                    if (integralEntities.size() < 10) {
                        srlIntegral.finishLoadMoreWithNoMoreData();
                    }
                    list.addAll(integralEntities);
                    // The adapter is given the whole accumulated list, not only the new page.
                    adapter.setDatas(list);
                } else {
                    srlIntegral.finishLoadMoreWithNoMoreData();
                }
                // The empty-state text and the list are shown one at a time, depending on whether
                // any record has been loaded so far.
                if (list == null || list.size() == 0) {
                    tvIntegralNo.setVisibility(View.VISIBLE);
                    srlIntegral.setVisibility(View.GONE);
                } else {
                    tvIntegralNo.setVisibility(View.GONE);
                    srlIntegral.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                srlIntegral.finishRefresh();
                srlIntegral.finishLoadMore();
                // This uses the same test that started the dialog, so it stops the dialog in
                // exactly that case.
                if (nowpage == 0 && !isRefresh) {
                    LoadingUtil.stopLoading(loadingDialog);
                }
                // A failed load-more is asked again by the next one.
                if (nowpage > 0) {
                    nowpage--;
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Clears the flag left by an earlier refresh.
        isRefresh = false;
        // The page moves forward before the request; onError moves it back if the request fails.
        nowpage++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isRefresh = true;
        // Turns load-more back on after a previous short or empty page ended it.
        srlIntegral.setNoMoreData(false);
        nowpage = 0;
        initData();
    }
}
