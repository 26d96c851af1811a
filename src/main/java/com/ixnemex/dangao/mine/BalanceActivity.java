/*
 * Shows the account balance screen: a titled page with a balance text, add and question texts, and
 * a list of entries shown through IntegralAdapter. The list is inside a SmartRefreshLayout that
 * can only load more. Each load-more raises nowpage and calls initData. A click on the question
 * text opens a PopTip at the bottom of the screen.
 */
package com.ixnemex.dangao.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hc.base.util.LoadingUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.mine.adapter.IntegralAdapter;
import com.ixnemex.dangao.mine.entity.IntegralEntity;
import com.ixnemex.dangao.pop.PopTip;
import com.ixnemex.dangao.util.MBaseAty;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends MBaseAty implements OnLoadMoreListener {
    @Bind(R.id.tv_balance_yue)
    TextView tvBalanceYue;
    @Bind(R.id.tv_balance_add)
    TextView tvBalanceAdd;
    @Bind(R.id.tv_balance_ask)
    TextView tvBalanceAsk;
    @Bind(R.id.rlv_balance)
    RecyclerView rlvBalance;
    @Bind(R.id.cf_balance)
    ClassicsFooter cfBalance;
    @Bind(R.id.srl_balance)
    SmartRefreshLayout srlBalance;
    @Bind(R.id.tv_balance_no)
    TextView tvBalanceNo;
    /**
     * Gives the click handler a reference to the activity to use as the PopTip context.
     */
    private BalanceActivity self;
    /**
     * Starts at 0. The first load-more raises it to 1 before initData runs.
     */
    private int nowpage = 0;
    private IntegralAdapter adapter;
    private List<IntegralEntity> list;
    /**
     * Created in initWeight through LoadingUtil.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);
        // The self reference is set before super.onCreate, because the base class calls
        // initWeight and initData from there.
        self = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        setTitle("账户余额");
        // The dialog is only created here, not shown.
        loadingDialog = LoadingUtil.creatLoadingDialog(this);

        list = new ArrayList<>();
        srlBalance.setEnableRefresh(false); // 禁止下拉刷新
        srlBalance.setOnLoadMoreListener(this);
        cfBalance.setFinishDuration(0); // 取消勾号显示

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlvBalance.setLayoutManager(linearLayoutManager);
        adapter = new IntegralAdapter(this, R.layout.item_integral);
        // The adapter's type is set before it is attached to the list.
        adapter.setType(1);
        rlvBalance.setAdapter(adapter);
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is raised before initData, so initData sees the new page.
        nowpage++;
        initData();
        // finishLoadMore is called as soon as initData returns, so the footer stops right away and
        // does not wait for any later result.
        srlBalance.finishLoadMore();
    }

    @OnClick({R.id.tv_balance_ask, R.id.tv_balance_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_balance_ask:
                PopTip popTip = new PopTip(self);
                // The popup uses tvBalanceAdd as its parent view and opens at the bottom with zero
                // offsets.
                popTip.showAtLocation(tvBalanceAdd, Gravity.BOTTOM, 0, 0);
                break;
        }
    }
}
