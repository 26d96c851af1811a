/*
 * A category screen with a list of top categories on the left and a grid of subcategories on the
 * right. initData fetches the left list, stores it and loads the right side for the first entry;
 * this depends on initPrepare having already created the adapters. A tap on a left entry scrolls
 * the list. It then either reloads the right grid for that entry's pcate or opens another screen,
 * depending on showmenu and type. Each right-side reply is flattened into listRight as full-width
 * header rows (TYPE 1) and one-third-width item rows (TYPE 0). Network callbacks test the bound
 * views for null, because a reply can arrive after onDestroyView.
 */
package com.ixnemex.dangao.type;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hc.base.base.BaseLazyLoadFragment;
import com.hc.base.util.LoadingUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.HomeTypeActivity;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.http.TypeHttp;
import com.ixnemex.dangao.search.activity.SearchActivity;
import com.ixnemex.dangao.type.adapter.TypeLeftAdapter;
import com.ixnemex.dangao.type.adapter.TypeRightAdapter;
import com.ixnemex.dangao.type.entity.TypeLeftEntity;
import com.ixnemex.dangao.type.entity.TypeRightEntity;
import com.ixnemex.dangao.type.entity.TypeRightItemEntity;
import com.ixnemex.dangao.wedgit.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类fragment
 */
public class TypeFragment extends BaseLazyLoadFragment {
    @Bind(R.id.lv_type_left)
    ListView lvTypeLeft;
    @Bind(R.id.tv_type_top_search)
    DrawableCenterTextView tvTypeTopSearch;
    @Bind(R.id.iv_type_img)
    ImageView ivTypeImg;
    @Bind(R.id.rlv_type_child)
    RecyclerView rlvTypeChild;

    private TypeLeftAdapter typeLeftAdapter;
    /**
     * Holds the entries from the last non-empty left reply. Its indexes match the left list's
     * positions.
     */
    private List<TypeLeftEntity> list;
    /**
     * This is the same instance the right adapter was given. It is cleared and refilled in place,
     * because replacing it would leave the adapter showing the old list.
     */
    private List<TypeRightItemEntity> listRight;
    private TypeRightAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * The proid of the current top banner. If a reply has no topimg, the old value stays, but the
     * banner is hidden then and cannot be tapped.
     */
    private String img_id;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_type, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initPrepare() {
        // Created once here and reused by every getTypeRight call.
        loadingDialog = LoadingUtil.creatLoadingDialog(getContext());
        list = new ArrayList<>();
        listRight = new ArrayList<>();
        typeLeftAdapter = new TypeLeftAdapter(getContext(), R.layout.item_type_left);
        lvTypeLeft.setAdapter(typeLeftAdapter);
        lvTypeLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //头部手动滚动、底部手动滚动、中部手动滚动
                if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4 || position == 5) {
                    //      position = 0 / 1 / 2 / 3 / 4 / 5
                    lvTypeLeft.smoothScrollToPosition(0);
                } else if (position == 24 || position == 23 || position == 22 || position == 21 || position == 20) {
                    //       position = 24; 23; 22; 21; 20
                    lvTypeLeft.smoothScrollToPosition(typeLeftAdapter.getCount() - 1);
                } else if (position == 6 || position == 7 || position == 8 || position == 9 || position == 10 || position == 11 || position == 12 || position == 13 || position == 14 || position == 15 || position == 16 || position == 17 || position == 18 || position == 19) {
                    lvTypeLeft.smoothScrollToPositionFromTop(position - 5, 0);
                }
                // Skips taps on positions that the stored list does not cover.
                if (list.size() > position) {
                    TypeLeftEntity typeLeftEntity = list.get(position);
                    // A null or blank showmenu keeps the user here. The tapped entry is
                    // highlighted and the right grid is reloaded for its pcate.
                    if (typeLeftEntity.getShowmenu() == null || typeLeftEntity.getShowmenu().trim().isEmpty()) {
                        //切换右侧数据
                        typeLeftAdapter.setSeclection(position);
                        typeLeftAdapter.notifyDataSetChanged();
                        getTypeRight(typeLeftEntity.getPcate());
                    } else {
                        // showmenu "1" with type "list" opens HomeTypeActivity, and "0" with type
                        // "list" opens TypeListActivity. Any other combination does nothing.
                        if ("list".equals(typeLeftEntity.getType()) && "1".equals(typeLeftEntity.getShowmenu())) {
                            //所有二级分类页面
                            HomeTypeActivity.qiDongHomeTypeActivity(getContext(), typeLeftEntity.getName(), typeLeftEntity.getF());
                        } else if ("list".equals(typeLeftEntity.getType()) && "0".equals(typeLeftEntity.getShowmenu())) {
                            //直接跳转列表页面
                            TypeListActivity.qiDongTypeListActivity(getContext(), typeLeftEntity.getName(), typeLeftEntity.getF(), "", "", typeLeftEntity.getPcate());
                        }
                    }
                }

            }
        });

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rlvTypeChild.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header row (TYPE 1) spans all 3 columns, and an item spans 1. A header
                // followed by 4 items lays out as the header, then a row of 3 items, then a row
                // with 1 item. Positions outside listRight get 1.
                return (listRight != null && listRight.size() > position) ? ((listRight.get(position).getTYPE() == 1) ? 3 : 1) : 1;
            }
        });
        rlvTypeChild.setHasFixedSize(true);
        rlvTypeChild.setNestedScrollingEnabled(false);
        adapter = new TypeRightAdapter(getContext(), listRight);
        rlvTypeChild.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        ServiceFactory.getInstance()
                .setObservable(ServiceFactory.getInstance()
                        .createRetrofitService(TypeHttp.class)
                        .getTypeLeft())
                .subscribe(new ProgressSubscriber<List<TypeLeftEntity>>(getContext()) {
                    @Override
                    public void onNext(List<TypeLeftEntity> typeLeftEntities) {
                        super.onNext(typeLeftEntities);
                        // An empty or null reply, or one that comes after onDestroyView (the
                        // bound views are null then), leaves the previous state untouched;
                        // otherwise the first category is loaded right away.
                        if (lvTypeLeft != null && typeLeftEntities != null && typeLeftEntities.size() > 0) {
                            // Replaces the stored list with the reply, so later taps index into
                            // the new entries.
                            list = typeLeftEntities;
                            typeLeftAdapter.setDatas(typeLeftEntities);
                            if (list != null && list.size() > 0) {
                                getTypeRight(list.get(0).getPcate());
                            }
                        }
                    }
                });
    }

    /**
     * 获取右边子分类数据
     */
    private void getTypeRight(String pcate) {
        // The dialog is shown before the request and closed in both onNext and onError.
        LoadingUtil.startLoading(loadingDialog);
        HashMap<String, String> map = new HashMap<>();
        // The request body is the JSON object {"pcate": value}, so a pcate of "12" is sent as
        // {"pcate":"12"}.
        map.put("pcate", pcate);
        ServiceFactory.getInstance()
                .setObservable(ServiceFactory.getInstance()
                        .createRetrofitService(TypeHttp.class)
                        .getTypeRight(new Gson().toJson(map)))
                .subscribe(new ProgressSubscriber<TypeRightEntity>(getContext()) {
                    @Override
                    public void onNext(TypeRightEntity typeRightEntity) {
                        super.onNext(typeRightEntity);
                        // The dialog is closed before the view check, so it also closes when the
                        // reply arrives after the view is gone.
                        LoadingUtil.stopLoading(loadingDialog);
                        // A reply after onDestroyView finds the bound views null and is dropped.
                        if (typeRightEntity != null && ivTypeImg != null) {
                            TypeRightEntity.TopimgBean topimg = typeRightEntity.getTopimg();
                            if (topimg != null) {
                                img_id = topimg.getProid();
                                ivTypeImg.setVisibility(View.VISIBLE);
                                Glide.with(getContext()).load(topimg.getImg()).dontAnimate().centerCrop().into(ivTypeImg);
                            } else {
                                ivTypeImg.setVisibility(View.GONE);
                            }
                            // The grid is only cleared once a usable reply arrives. After an
                            // error, the previous category's grid stays on screen.
                            listRight.clear();

                            List<TypeRightEntity.ImgBean> img = typeRightEntity.getImg();
                            List<TypeRightEntity.NoimgBean> noimg = typeRightEntity.getNoimg();
                            // Sections from img come before those from noimg, and each header is
                            // followed by its items. For img section A with items a1 and a2 and
                            // noimg section B with b1, listRight becomes A, a1, a2, B, b1.
                            if (img != null) {
                                for (int i = 0; i < img.size(); i++) {
                                    TypeRightItemEntity listBean = new TypeRightItemEntity();
                                    listBean.setTxt(img.get(i).getTitle());
                                    listBean.setTYPE(1);
                                    listRight.add(listBean);
                                    // This local list hides the field of the same name. The items
                                    // come from the reply itself and are marked TYPE 0 before they
                                    // are added.
                                    List<TypeRightItemEntity> list = img.get(i).getList();
                                    for (int j = 0; j < list.size(); j++) {
                                        list.get(j).setTYPE(0);
                                        listRight.add(list.get(j));
                                    }
                                }
                            }
                            if (noimg != null) {
                                for (int i = 0; i < noimg.size(); i++) {
                                    TypeRightItemEntity listBean = new TypeRightItemEntity();
                                    listBean.setTxt(noimg.get(i).getTitle());
                                    listBean.setTYPE(1);
                                    listRight.add(listBean);
                                    List<TypeRightItemEntity> list = noimg.get(i).getList();
                                    for (int j = 0; j < list.size(); j++) {
                                        list.get(j).setTYPE(0);
                                        listRight.add(list.get(j));
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the dialog is closed here. The left selection has already moved,
                        // while the grid still shows the earlier category.
                        super.onError(e);
                        LoadingUtil.stopLoading(loadingDialog);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the views to null; callbacks that arrive later check for that.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_type_top_search, R.id.iv_type_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type_top_search:
                //搜索界面
                SearchActivity.qiDongSearchActivity(getContext());
                break;
            case R.id.iv_type_img:
                // With no banner proid, a tap on the image does nothing.
                if (img_id != null && !img_id.isEmpty()) {
                    //跳转商品详情页面
                    ProductDetailActivity.qiDongProductDetailActivity(getContext(), img_id);
                }
                break;
        }
    }
}
