/*
 * Shows coupons in a pull-to-refresh list, but builds the entries locally instead of fetching
 * them. initData appends one fixed sample coupon and hands the list to the adapter. Refresh clears
 * the list before calling initData, while load-more calls it without clearing. Both then stop
 * their indicator right away, because nothing waits on a network reply.
 */
package com.ixnemex.dangao.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hc.base.adapter.RBaseAdapter;
import com.hc.base.util.LoadingUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.mine.adapter.CouponAdapter;
import com.ixnemex.dangao.mine.entity.CouponEntity;
import com.ixnemex.dangao.util.MBaseAty;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends MBaseAty implements OnRefreshListener, OnLoadMoreListener, RBaseAdapter.OnItemClickListener {

    @Bind(R.id.rlv_coupon)
    RecyclerView rlvCoupon;
    @Bind(R.id.cf_coupon)
    ClassicsFooter cfCoupon;
    @Bind(R.id.srl_coupon)
    SmartRefreshLayout srlCoupon;
    @Bind(R.id.iv_coupon_no)
    ImageView ivCouponNo;

    private boolean isFirstLoad;
    private int nowpage = 0;
    private LoadingDialog loadingDialog;
    private CouponAdapter adapter;
    private List<CouponEntity> list;
    private CouponActivity self;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        self = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        setTitle("优惠券");
        loadingDialog = LoadingUtil.creatLoadingDialog(this);
        list = new ArrayList<>();
        srlCoupon.setOnRefreshListener(this);
        srlCoupon.setOnLoadMoreListener(this);
        cfCoupon.setFinishDuration(0);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvCoupon.setLayoutManager(manager);
        adapter = new CouponAdapter(this, R.layout.item_coupon);
        adapter.setOnItemClickListener(this);
        rlvCoupon.setAdapter(adapter);
    }


    @Override
    public void initData() throws NullPointerException {
        super.initData();
        // Each call appends another copy of the same sample coupon; a refresh clears the list
        // first.
        CouponEntity couponEntity=new CouponEntity();
        couponEntity.setMoney("10");
        couponEntity.setDes("适用于所有商品，无门槛抵扣");
        couponEntity.setTime("2019-06-21前有效");
        couponEntity.setType("抵扣券");
        list.add(couponEntity);
        adapter.setDatas(list);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Because the list is cleared before initData runs, a refresh always ends with exactly one
        // sample coupon, however many load-mores came before it. finishRefresh can follow at once
        // because initData completes synchronously.
        nowpage = 0;
        srlCoupon.setNoMoreData(false);
        list.clear();
        initData();
        srlCoupon.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each load-more adds one more copy of the sample, so a refresh followed by two load-mores
        // leaves three entries. The no-more-data state is never set, so load-more stays available.
        nowpage = nowpage + 1;
        initData();
        srlCoupon.finishLoadMore();
    }


    @Override
    public void onItemClick(View v, int position) {

    }
}
