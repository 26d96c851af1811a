/*
 * Shows the home screen: a pull-to-refresh list of hot items whose header holds an auto-scrolling
 * banner, a four-column grid of types, and phone and service entries. initView binds the layout,
 * initPrepare builds the header and both adapters, and initData sends three independent requests
 * that fill the banner, the list and the grid; a pull repeats initData. The banner turns only
 * while the fragment is visible. Phone and service clicks go through runtime permission checks
 * whose results come back to onRequestPermissionsResult under request codes 111 and 114.
 */
package com.ixnemex.dangao.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hc.base.base.BaseLazyLoadFragment;
import com.hc.base.util.ToastUtil;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.home.adapter.HomeHotListAdapter;
import com.ixnemex.dangao.home.adapter.HomeHotTopListItemAdapter;
import com.ixnemex.dangao.home.entity.BannerEntity;
import com.ixnemex.dangao.home.entity.HomeHotListEntity;
import com.ixnemex.dangao.home.entity.TopListEntity;
import com.ixnemex.dangao.http.HomeHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.search.activity.SearchActivity;
import com.ixnemex.dangao.util.Global;
import com.ixnemex.dangao.util.PhoneLineUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public class HomeHotFragment extends BaseLazyLoadFragment implements OnRefreshListener, View.OnClickListener {

    @Bind(R.id.rlv_home_top_hot_list)
    RecyclerView rlvHomeTopHotList;
    @Bind(R.id.srl_home_top_hot)
    SmartRefreshLayout srlHomeTopHot;
    @Bind(R.id.iv_home_top_search)
    ImageView ivHomeTopSearch;
    @Bind(R.id.iv_home_top_service)
    ImageView ivHomeTopService;
    /**
     * The header views are found by hand in topView, not through ButterKnife, so unbind does not
     * clear them; the callbacks in initData check srlHomeTopHot instead.
     */
    private View topView;
    private ConvenientBanner vpHomeListHead;
    private RecyclerView rlvHomeListHeadType;
    private HomeHotListAdapter adapter;
    private LinearLayout llHomeListHeadPhone;
    private LinearLayout llHomeListHeadService;
    private HomeHotTopListItemAdapter adapterTopList;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // initPrepare uses ivHomeTopSearch, ivHomeTopService, rlvHomeTopHotList and srlHomeTopHot,
        // which are only set once this bind has run.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void initPrepare() {

        // The header is inflated with no parent because the list adapter takes it as its head view
        // rather than a ViewGroup.
        topView = LayoutInflater.from(getContext()).inflate(R.layout.home_hot_list_head, null, false);

        vpHomeListHead = (ConvenientBanner) topView.findViewById(R.id.vp_home_list_head);
        rlvHomeListHeadType = (RecyclerView) topView.findViewById(R.id.rlv_home_list_head_type);
        llHomeListHeadPhone = (LinearLayout) topView.findViewById(R.id.ll_home_list_head_phone);
        llHomeListHeadService = (LinearLayout) topView.findViewById(R.id.ll_home_list_head_service);
        // All four clickable views share this fragment as their listener, and onClick tells them
        // apart by view id.
        llHomeListHeadPhone.setOnClickListener(this);
        llHomeListHeadService.setOnClickListener(this);
        ivHomeTopSearch.setOnClickListener(this);
        ivHomeTopService.setOnClickListener(this);

        // Four columns per row, so eight type entries fill two rows.
        GridLayoutManager managerG = new GridLayoutManager(getContext(), 4);
        rlvHomeListHeadType.setLayoutManager(managerG);
        adapterTopList = new HomeHotTopListItemAdapter(getContext(), R.layout.item_home_hot_top_type);
        rlvHomeListHeadType.setAdapter(adapterTopList);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rlvHomeTopHotList.setLayoutManager(manager);
        adapter = new HomeHotListAdapter(getContext(), R.layout.item_home_hot_list);
        rlvHomeTopHotList.setAdapter(adapter);
        // The header is set on the list adapter, so the banner and the type grid scroll away with
        // the hot list rather than staying fixed.
        adapter.setHeadView(topView);

        // A pull calls onRefresh, which reruns initData.
        srlHomeTopHot.setOnRefreshListener(this);
    }

    @Override
    protected void onInvisible() {
        // The auto scroll is stopped while the fragment is hidden and restarted in onVisible, so
        // the banner does not turn off screen.
        vpHomeListHead.stopTurning();
    }

    @Override
    protected void onVisible() {
        // 2000 is the auto-scroll interval in milliseconds, so the banner advances one page every
        // two seconds.
        vpHomeListHead.startTurning(2000);
    }

    @Override
    protected void initData() {

        // The three requests run independently, each with its own progress subscriber; their
        // completion order is not fixed, and each fills only its own view. An answer that comes
        // after onDestroyView (the bound views are null then) is dropped.
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(HomeHttp.class)
                .getBanner())
                .subscribe(new ProgressSubscriber<List<BannerEntity>>(getContext()) {
                    @Override
                    public void onNext(List<BannerEntity> bannerEntities) {
                        super.onNext(bannerEntities);
                        if (srlHomeTopHot == null) {
                            return;
                        }
                        // The creator makes a new BannerViewHolder for each page; the two
                        // drawables are the unselected and the selected indicator dots, centred
                        // horizontally.
                        vpHomeListHead.setPages(new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new BannerViewHolder();
                            }
                        }, bannerEntities).setPointViewVisible(true)
                                .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focused})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                    }
                });
        // Only this request ends the pull-to-refresh animation, so the indicator stops once the
        // hot list arrives or fails, whatever the state of the other two.
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(HomeHttp.class,
                "https://api.shop.example/index.php/")
                .getHomeList())
                .subscribe(new ProgressSubscriber<List<HomeHotListEntity>>(getContext()) {
                    @Override
                    public void onNext(List<HomeHotListEntity> homeHotListEntities) {
                        super.onNext(homeHotListEntities);
                        if (srlHomeTopHot == null) {
                            return;
                        }
                        adapter.setDatas(homeHotListEntities);
                        // Success ends the refresh animation normally; onError below ends it with
                        // false to mark a failed refresh.
                        srlHomeTopHot.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (srlHomeTopHot != null) {
                            srlHomeTopHot.finishRefresh(false);
                        }
                    }
                });

        // The map is empty, so Gson turns it into the JSON text {} and the type list is requested
        // with an empty JSON object as its argument.
        HashMap<String, String> map = new HashMap<>();
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(HomeHttp.class)
                .getFTypeList(new Gson().toJson(map)))
                .subscribe(new ProgressSubscriber<List<TopListEntity>>(getContext()) {
                    @Override
                    public void onNext(List<TopListEntity> topListEntities) {
                        super.onNext(topListEntities);
                        if (srlHomeTopHot == null) {
                            return;
                        }
                        adapterTopList.setDatas(topListEntities);
                    }
                });
    }

    /**
     * One holder per banner page: createView inflates the page and keeps its ImageView, and
     * UpdateUI later loads that page's image into it and wires its click.
     */
    class BannerViewHolder implements Holder<BannerEntity> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void UpdateUI(Context context, final int position, final BannerEntity data) {
            // dontAnimate makes Glide show the loaded image without its default transition.
            Glide.with(context).load(data.getAdImg()).dontAnimate().into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an entry flagged proid with a non-empty adUrl opens the product detail
                    // screen, with adUrl passed to it; any other banner ignores the click.
                    if (data.getFlag() != null && "proid".equals(data.getFlag())) {
                        if (data.getAdUrl() != null && !data.getAdUrl().isEmpty()) {
                            ProductDetailActivity.qiDongProductDetailActivity(getContext(), data.getAdUrl());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_top_search:
                SearchActivity.qiDongSearchActivity(getContext());
                break;
            case R.id.ll_home_list_head_phone:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // The positive button places the call only once CALL_PHONE is allowed, and request
                // code 111 is the one onRequestPermissionsResult handles for the phone call.
                // Passing null to the negative button just closes the dialog.
                builder.setTitle("提示").setMessage("400-000-0000").setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        boolean isAllow = Global.checkPermission(getActivity(), Manifest.permission.CALL_PHONE, 111);
                        if (isAllow) {
                            PhoneLineUtil.callPhone(getContext());
                        }
                    }
                }).setNegativeButton("取消" , null);
                builder.create().show();
                break;
            // The header service entry and the top-bar service icon both fall through to the same
            // permission check.
            case R.id.ll_home_list_head_service:
            case R.id.iv_home_top_service:
                conversationWrapper();
                break;
        }
    }

    private void conversationWrapper() {
        // Online service needs WRITE_EXTERNAL_STORAGE here. Without it a request is sent under
        // code 114, and the chat then opens only from onRequestPermissionsResult once access is
        // granted. With it, the chat opens at once.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    114);
        } else {
            PhoneLineUtil.onLine(getContext());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 111:
                // An empty grantResults array means the request was cancelled, and it is treated
                // as a denial; the first result is the only one checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhoneLineUtil.callPhone(getContext());
                } else {
                    ToastUtil.showMessage(getContext(), "授权失败");
                }
                break;
            case 114:
                // The same rule applies to code 114, which reopens the online service once storage
                // write access is granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhoneLineUtil.onLine(getContext());
                } else {
                    ToastUtil.showMessage(getContext(), "授权失败");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the four bound fields, which is the signal the request callbacks test
        // before touching views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Repeats the whole first load: the banner, the hot list and the type grid are all
        // requested again.
        initData();
    }
}
