/*
 * Runs the shopping-cart screen: it loads the logged-in user's cart and a list of recommended
 * products, shows the cart with a swipe-to-delete menu above a two-column recommendation grid, and
 * keeps a count and price total of the checked rows. Selection changes come from the cart adapter
 * through onCheck and from the select-all box, and both recompute checknum and the footer labels
 * from items_cart. The edit toggle switches the pay button between checkout, which hands the
 * checked rows to CommitOrdersActivity as JSON, and bulk delete. Quantity changes and deletions go
 * to the server first and change local state only on status 1.
 */
package com.ixnemex.dangao.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hc.base.adapter.RBaseAdapter;
import com.hc.base.base.BaseLazyLoadFragment;
import com.hc.base.util.LoadingUtil;
import com.hc.base.util.SPHelper;
import com.hc.base.util.ToastUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.hc.base.wedgit.RecyclerItemDecoration;
import com.ixnemex.dangao.MainActivity;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.home.adapter.TypeListAdapter;
import com.ixnemex.dangao.home.entity.ItemEntity;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.http.ShopHttp;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.activity.CommitOrdersActivity;
import com.ixnemex.dangao.util.Utils;
import com.ixnemex.dangao.wedgit.recyclerview.OnItemMenuClickListener;
import com.ixnemex.dangao.wedgit.recyclerview.SwipeMenu;
import com.ixnemex.dangao.wedgit.recyclerview.SwipeMenuBridge;
import com.ixnemex.dangao.wedgit.recyclerview.SwipeMenuCreator;
import com.ixnemex.dangao.wedgit.recyclerview.SwipeMenuItem;
import com.ixnemex.dangao.wedgit.recyclerview.SwipeRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */

public class ShopFragment extends BaseLazyLoadFragment implements OnRefreshListener, ShopCartAdapter.OnAddMinusListener,ShopCartAdapter.OnCheckListener {

    @Bind(R.id.tv_shop_edit)
    TextView tvShopEdit;
    @Bind(R.id.rlv_shop_cart)
    SwipeRecyclerView rlvShopCart;
    @Bind(R.id.rlv_shop_like)
    RecyclerView rlvShopLike;
    @Bind(R.id.srl_shop)
    SmartRefreshLayout srlShop;
    @Bind(R.id.cb_shop_check)
    CheckBox cbShopCheck;
    @Bind(R.id.tv_shop_total)
    TextView tvShopTotal;
    @Bind(R.id.tv_shop_pay)
    TextView tvShopPay;
    @Bind(R.id.tv_shop_go)
    TextView tvShopGo;
    @Bind(R.id.tv_shop_like)
    TextView tvShopLike;
    @Bind(R.id.ll_shop_none)
    LinearLayout llShopNone;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    /**
     * getCart shows the loading dialog only while this is true. It turns false only after a
     * successful cart load, so a failed first load shows the dialog again on the next call.
     */
    private boolean isFirstLoad = true;
    private LoadingDialog loadingDialog;
    /**
     * Cart rows; the same list is handed to ShopCartAdapter. It is changed in place with clear,
     * addAll and remove, and each change is followed by an adapter notify call.
     */
    private List<CartItemEntity> items_cart;
    private List<ItemEntity> items_like;
    /**
     * Kept empty; handing it to the grid adapter blanks the recommendations in edit mode, and
     * items_like restores them.
     */
    private List<ItemEntity> items_like_cache;
    private TypeListAdapter typeListAdapter;
    /**
     * True while the cart is in delete mode. It decides whether the pay button deletes or checks
     * out, and which footer labels the recomputations write.
     */
    private boolean isEdit = false;
    private ShopCartAdapter adapter;
    private DecimalFormat df;
    /**
     * Number of checked cart rows. It is recomputed from items_cart on every selection change and
     * reset to 0 on becoming visible and after deletions; the pay button refuses to act while it
     * is 0.
     */
    private int checknum = 0;
    /**
     * Reused buffer for the ids collected for a bulk delete; it is cleared before each fill.
     */
    private List<Integer> dels;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        // Fills the @Bind fields through the generated ShopFragment$$ViewBinder; onDestroyView
        // undoes this.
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
        /**
         * 切换到此fragment时恢复初始状态并刷新数据
         */
        isEdit=false;
        checknum=0;
        tvShopEdit.setText("编辑");
        tvShopTotal.setText("合计：¥ 0.00");
        tvShopPay.setText("去结算(0)");
        // If the box was checked, this also unchecks every loaded row through its listener. If it
        // was already unchecked, the row flags are left for getCart, which clears them on a
        // successful load.
        cbShopCheck.setChecked(false);

        getCart();
    }

    @Override
    protected void initData() {
        // "0.00" always gives two decimals and a leading zero for amounts under one.
        df =new DecimalFormat("0.00");
        loadingDialog = LoadingUtil.creatLoadingDialog(getContext());
        srlShop.setOnRefreshListener(this);
        items_cart = new ArrayList<>();
        items_like = new ArrayList<>();
        items_like_cache = new ArrayList<>();
        dels=new ArrayList<>();


        //初始化滑动删除
        rlvShopCart.setSwipeMenuCreator(swipeMenuCreator);
        // The swipe menu holds only the delete item, and tapping it asks for confirmation.
        // adapterPosition is captured as final, so the dialog's button deletes the row that was
        // swiped.
        rlvShopCart.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
                rlvShopCart.smoothCloseMenu();
                AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
                builder.setTitle("提示").setMessage("要删除所选的商品").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        delProduct(adapterPosition);
                    }
                }).setNegativeButton("取消",null);
                builder.create().show();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rlvShopCart.setLayoutManager(manager);
        // getCart later fills this same list in place and then notifies the adapter.
        adapter = new ShopCartAdapter(getContext(), items_cart);
        adapter.setOnAddMinusListener(this);
        rlvShopCart.setAdapter(adapter);
        adapter.setOnCheckListener(this);


        GridLayoutManager managerG = new GridLayoutManager(getContext(), 2);
        rlvShopLike.setLayoutManager(managerG);
        // Adds 10dp of spacing between the cells of the 2-span grid.
        RecyclerItemDecoration recyclerItemDecoration =
                new RecyclerItemDecoration(false, Utils.dp2px(getContext(), 10), 2);
        rlvShopLike.addItemDecoration(recyclerItemDecoration);
        typeListAdapter = new TypeListAdapter(getContext(), R.layout.item_home_hot_list_item);
        rlvShopLike.setAdapter(typeListAdapter);
        // position indexes items_like, which getLikes fills in the same order it gives the
        // adapter. In edit mode the grid is empty, so no click can arrive.
        typeListAdapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ProductDetailActivity.qiDongProductDetailActivity(
                        getContext(), items_like.get(position).getProid());
            }
        });

        // Select-all forces every row's flag to the box's state, then recomputes the count and
        // total the way onCheck does. For rows of 12.50 × 2 and 3.00 × 1, checking gives checknum
        // 2, "合计：¥ 28.00" and "去结算(2)"; unchecking gives 0 and 0.00. In edit mode only the delete
        // count is written, and the total label keeps its old text.
        cbShopCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checknum=0;
                BigDecimal total= new BigDecimal("0.00");
                String str_total = "0.00";
                for (int i = 0; i < items_cart.size(); i++) {
                    items_cart.get(i).setCheck(isChecked);
                    if (items_cart.get(i).isCheck()) {
                        checknum++;
                        // The quantity becomes a BigDecimal so that price × quantity stays exact
                        // decimal arithmetic.
                        BigDecimal num = new BigDecimal(items_cart.get(i).getNum());
                        total=total.add(items_cart.get(i).getPrice().multiply(num));
                        total.setScale(2, BigDecimal.ROUND_HALF_UP);
                        // The text is only assigned inside the loop, so with nothing checked it
                        // stays "0.00". df is "0.00", so a total below one keeps its leading zero.
                        // For example, 0.50 formats as "0.50".
                        str_total = df.format(total);
                    }
                }
                if (isEdit) {
                    tvShopPay.setText("删除(" + checknum + ")");
                }else {
                    tvShopTotal.setText("合计：¥ " + str_total);
                    tvShopPay.setText("去结算(" + checknum + ")");
                }

                // A full refresh, because every row's check flag may have changed.
                adapter.notifyDataSetChanged();
            }
        });
        // First load of both lists. Later cart reloads come from onVisible, pull-to-refresh and
        // delProducts.
        getCart();
        getLikes();
    }

    /**
     * 获取购物车列表
     */
    private void getCart() {
        if (UserUtil.getLoginStatus()) {
            if (isFirstLoad) {
                LoadingUtil.startLoading(loadingDialog);
            }
            Map<String, String> map = new HashMap<>();
            map.put("userid", UserUtil.getUserID());
            // The request body is the map serialized by Gson, for example {"userid":"42"}.
            ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(ShopHttp.class).getCart(new Gson().toJson(map))).subscribe(new ProgressSubscriber<List<CartItemEntity>>(getContext()) {
                @Override
                public void onNext(List<CartItemEntity> cartItemEntities) {
                    super.onNext(cartItemEntities);
                    // Both callbacks end the refresh animation, so pull-to-refresh stops spinning
                    // after a reply or an error.
                    srlShop.finishRefresh();
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        LoadingUtil.stopLoading(loadingDialog);
                    }
                    // A non-empty reply replaces the cart, shows the list and the footer, and
                    // unchecks every row, so each load starts with nothing selected. A null or
                    // empty reply clears the list, hides the footer and shows the empty view.
                    if (cartItemEntities != null && cartItemEntities.size() > 0) {
                        llShopNone.setVisibility(View.GONE);
                        rlvShopCart.setVisibility(View.VISIBLE);
                        items_cart.clear();
                        items_cart.addAll(cartItemEntities);
                        if (items_cart.size() > 0) {
                            llBottom.setVisibility(View.VISIBLE);
                            llShopNone.setVisibility(View.GONE);
                            rlvShopCart.setVisibility(View.VISIBLE);
                        } else {
                            llBottom.setVisibility(View.GONE);
                            llShopNone.setVisibility(View.VISIBLE);
                            rlvShopCart.setVisibility(View.GONE);
                        }
                        for(int i=0;i<items_cart.size();i++){
                            items_cart.get(i).setCheck(false);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        items_cart.clear();
                        adapter.notifyDataSetChanged();
                        llBottom.setVisibility(View.GONE);
                        rlvShopCart.setVisibility(View.GONE);
                        llShopNone.setVisibility(View.VISIBLE);
                    }
                }


                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    srlShop.finishRefresh();
                    if (isFirstLoad) {
                        LoadingUtil.stopLoading(loadingDialog);
                    }
                }

            });

        } else {
            // Logged out, no request is made and the empty view replaces the list. The footer's
            // visibility is left as it was.
            rlvShopCart.setVisibility(View.GONE);
            llShopNone.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取推荐商品列表
     */
    private void getLikes() {
        // Recommendations load whether or not a user is logged in. A null or empty reply keeps
        // whatever was shown before, and errors only go to ProgressSubscriber.
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(ShopHttp.class).getLikes()).subscribe(new ProgressSubscriber<List<ItemEntity>>(getContext()) {
            @Override
            public void onNext(List<ItemEntity> itemEntities) {
                super.onNext(itemEntities);
                if (itemEntities != null && itemEntities.size() > 0) {
                    items_like.clear();
                    items_like.addAll(itemEntities);
                    // The grid gets the reply list, while items_like holds the same entries in its
                    // own list, so clicks index the order that is displayed.
                    typeListAdapter.setDatas(itemEntities);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the binder has set every view field to null.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_shop_edit, R.id.tv_shop_go, R.id.tv_shop_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_shop_edit://完成、编辑
                // Leaving edit mode restores the total label and the checkout caption with the
                // current count. Checked rows stay checked across the switch.
                if (isEdit) {
                    isEdit=false;
                    tvShopTotal.setVisibility(View.VISIBLE);
                    tvShopEdit.setText("编辑");
                    tvShopPay.setText("去结算("+checknum+")");
                    tvShopLike.setVisibility(View.VISIBLE);
                    typeListAdapter.setDatas(items_like);

                } else {
                    // Entering edit mode makes the total INVISIBLE, so the footer keeps its
                    // layout, and empties the grid through items_like_cache.
                    isEdit = true;
                    tvShopTotal.setVisibility(View.INVISIBLE);
                    tvShopEdit.setText("完成");
                    tvShopPay.setText("删除(" + checknum + ")");
                    tvShopLike.setVisibility(View.GONE);
                    items_like_cache.clear();
                    typeListAdapter.setDatas(items_like_cache);
                }
                break;
            case R.id.tv_shop_go:
                // The flag is saved before startActivity, so it is already stored when
                // MainActivity starts.
                SPHelper.saveBoolean(getContext(), "fragment_home", true);
                Intent intent = new Intent(getContext(), MainActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_shop_pay:
                if (isEdit) {
                    if (checknum > 0) {
                        // The ids of the checked rows are gathered when 确定 is pressed, then sent
                        // in one delProducts call.
                        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
                        builder.setTitle("提示").setMessage("要删除所选的商品").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dels.clear();
                                for(int j=0;j<items_cart.size();j++){
                                    if(items_cart.get(j).isCheck()){
                                        dels.add(items_cart.get(j).getId());
                                    }
                                }
                                delProducts(dels);
                            }
                        }).setNegativeButton("取消",null);
                        builder.create().show();

                    } else {
                        ToastUtil.showMessage(getContext(), "您还没有选择宝贝哦");
                    }
                } else {
                    if (checknum > 0) {
                        // Checkout sends the checked rows themselves as a Gson JSON array in the
                        // "data" extra; nothing is removed from the cart here.
                        ArrayList<CartItemEntity> cartList=new ArrayList<>();
                        for(int i=0;i<items_cart.size();i++){
                            if(items_cart.get(i).isCheck()){
                                cartList.add(items_cart.get(i));
                            }
                        }
                        String json = new Gson().toJson(cartList);
                        Intent orderIntent = new Intent(getContext(), CommitOrdersActivity.class);
                        orderIntent.putExtra("data", json);
                        startActivity(orderIntent);
                    } else {
                        ToastUtil.showMessage(getContext(), "您还没有选择宝贝哦");
                    }
                }
                break;

        }

    }

    /**
     * Pull-to-refresh reloads both the cart and the recommendations.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getCart();
        getLikes();
    }

    /**
     * Builds a single red 删除 item on the right side of every row, whatever the viewType. It is
     * 88dp wide and 116dp high, converted to pixels for the device.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(getContext().getResources().getDrawable(R.drawable.ret_cor_red_0_6_solid))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(14)
                    .setHeight(Utils.dp2px(getContext(), 116))
                    .setWidth(Utils.dp2px(getContext(), 88));
            // 各种文字和图标属性设置。
            swipeRightMenu.addMenuItem(deleteItem); // 添加菜单到右侧。
        }
    };

    @Override
    public void onAdd(View v, int position) {
        // There is no local limit on increasing; the server reply decides.
        changeNum(position, "add");
    }

    @Override
    public void onMinus(View v, int position) {
        CartItemEntity cartItemEntity = items_cart.get(position);
        // Decreasing stops at 1: a row with quantity 1 only shows a toast, so this path cannot
        // take a quantity below 1.
        if (cartItemEntity.getNum() > 1) {
            changeNum(position, "del");
        } else {
            ToastUtil.showMessage(getContext(), "不能再少了哦");
        }
    }

    /**
     * 增加或减少购物车数量
     *
     * @param pos
     * @param type
     */
    private void changeNum(final int pos, final String type) {
        // The entity object is captured, so the reply adjusts that object's quantity; pos is used
        // only for the redraw.
        final CartItemEntity cartItemEntity = items_cart.get(pos);
        Map<String, String> map = new HashMap<>();
        // The values are strings, so the body looks like {"id":"15","type":"add"}. delProduct uses
        // an Object map and sends the id as a number.
        map.put("id", String.valueOf(cartItemEntity.getId()));
        map.put("type", type);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance()
                .setObservable(ServiceFactory.getInstance().createRetrofitService(ShopHttp.class).changeNum(json))
                .subscribe(new ProgressSubscriber<ResultEntity>(getContext()) {
                    @Override
                    public void onNext(ResultEntity resultEntity) {
                        super.onNext(resultEntity);
                        // The local quantity moves by exactly one, and only on status 1; any other
                        // status or an error leaves it unchanged. The change is notified with the
                        // payload "111", so the adapter can update that row without a full rebind.
                        if (resultEntity.getStatus() == 1) {
                            if ("add".equals(type)) {
                                cartItemEntity.setNum(cartItemEntity.getNum() + 1);
                            } else {
                                cartItemEntity.setNum(cartItemEntity.getNum() - 1);
                            }
                            adapter.notifyItemChanged(pos, "111");
                        }
                    }
                });
    }

    /**
     * 删除购物车一个商品
     *
     * @param pos
     */
    private void delProduct(final int pos) {
        // The dialog is closed in both onNext and onError, so it does not stay up after any reply.
        LoadingUtil.startLoading(loadingDialog);
        // The id is read now, while pos still points at the swiped row.
        final int id = items_cart.get(pos).getId();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance()
                .setObservable(ServiceFactory.getInstance().createRetrofitService(ShopHttp.class).delProduct(json))
                .subscribe(new ProgressSubscriber<ResultEntity>(getContext()) {
                    @Override
                    public void onNext(ResultEntity resultEntity) {
                        super.onNext(resultEntity);
                        LoadingUtil.stopLoading(loadingDialog);
                        if (resultEntity.getStatus() == 1) {
                            // The row is removed by its id, not by index, because the cart may have
                            // been reloaded while the request was in flight.
                            for (int i = 0; i < items_cart.size(); i++) {
                                if (items_cart.get(i).getId() == id) {
                                    items_cart.remove(i);
                                    break;
                                }
                            }
                            // When the last row goes, the footer and the list are hidden in favour
                            // of the empty view.
                            if (items_cart.size() == 0) {
                                llBottom.setVisibility(View.GONE);
                                rlvShopCart.setVisibility(View.GONE);
                                llShopNone.setVisibility(View.VISIBLE);
                            }
                            // After a single delete, every selection is reset: the rows are
                            // unchecked and the labels rewritten here, because the select-all
                            // box's listener fires only when the box was checked.
                            for (int i = 0; i < items_cart.size(); i++) {
                                items_cart.get(i).setCheck(false);
                            }
                            adapter.notifyDataSetChanged();
                            checknum=0;
                            tvShopTotal.setText("合计：¥ 0.00");
                            tvShopPay.setText(isEdit ? "删除(0)" : "去结算(0)");
                            cbShopCheck.setChecked(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.stopLoading(loadingDialog);
                    }
                });
    }

    /**
     * 删除购物车选中商品
     */
    private void delProducts(List<Integer> ids) {
        // The ids list becomes a JSON array, for example {"ids":[3,7]} for two checked rows.
        LoadingUtil.startLoading(loadingDialog);
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance()
                .setObservable(ServiceFactory.getInstance().createRetrofitService(ShopHttp.class).delProducts(json))
                .subscribe(new ProgressSubscriber<ResultEntity>(getContext()) {
                    @Override
                    public void onNext(ResultEntity resultEntity) {
                        super.onNext(resultEntity);
                        LoadingUtil.stopLoading(loadingDialog);
                        if (resultEntity.getStatus() == 1) {
                            // The cart is reloaded from the server instead of rows being removed
                            // locally, and getCart also unchecks every row. The caption is
                            // hard-coded to the delete form because this path starts only in edit
                            // mode.
                            getCart();
                            checknum=0;
                            tvShopPay.setText("删除(0)");
                            cbShopCheck.setChecked(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.stopLoading(loadingDialog);
                    }
                });
    }

    @Override
    public void onCheck(int position, boolean isChecked) {
        items_cart.get(position).setCheck(isChecked);
        String str_total = "0.00";
        BigDecimal total=new BigDecimal("0.00");
        checknum=0;
        for(int i=0;i<items_cart.size();i++){
            CartItemEntity cartItemEntity =items_cart.get(i);
            if (cartItemEntity.isCheck()) {
                checknum++;
                BigDecimal num = new BigDecimal(cartItemEntity.getNum());
                total=total.add(cartItemEntity.getPrice().multiply(num));
                total.setScale(2, BigDecimal.ROUND_HALF_UP);
                // This is formatted only inside the loop, so with no row checked the label falls
                // back to 0.00.
                str_total=df.format(total);
            }
        }
        if (isEdit) {
            tvShopPay.setText("删除(" + checknum + ")");
        }else {
            tvShopTotal.setText("合计：¥ " + str_total);
            tvShopPay.setText("去结算(" + checknum + ")");
        }
        // Only the changed row is redrawn.
        adapter.notifyItemChanged(position, "111");
    }
}
