/*
 * Shows the user's delivery addresses in a paged, pull-to-refresh list and lets the user add, edit
 * or delete one, or choose one when the screen is opened for picking. initWeight wires up the
 * refresh layout, the swipe menu and the adapter. initData then requests one page of ten entries
 * using nowpage, and the refresh, load-more and activity-result callbacks set nowpage before
 * calling it again. The list field holds the loaded entries, which the delete callback and the
 * click handlers index by position. Adding and editing both go to AddAddressActivity with request
 * code 6.
 */
package com.ixnemex.dangao.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hc.base.adapter.RBaseAdapter;
import com.hc.base.util.LoadingUtil;
import com.hc.base.util.ToastUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.adapter.AddressAdapter;
import com.ixnemex.dangao.mine.entity.AddressListEntity;
import com.ixnemex.dangao.shop.ResultEntity;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.Utils;
import com.ixnemex.dangao.wedgit.recyclerview.OnItemMenuClickListener;
import com.ixnemex.dangao.wedgit.recyclerview.SwipeMenu;
import com.ixnemex.dangao.wedgit.recyclerview.SwipeMenuBridge;
import com.ixnemex.dangao.wedgit.recyclerview.SwipeMenuCreator;
import com.ixnemex.dangao.wedgit.recyclerview.SwipeMenuItem;
import com.ixnemex.dangao.wedgit.recyclerview.SwipeRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressActivity extends MBaseAty implements OnRefreshListener, OnLoadMoreListener, RBaseAdapter.OnItemClickListener, AddressAdapter.EditListener {

    @Bind(R.id.rlv_address)
    SwipeRecyclerView rlvAddress;
    @Bind(R.id.tv_address_add_new)
    TextView tvAddressAddNew;
    @Bind(R.id.cf_address_list)
    ClassicsFooter cfAddressList;
    @Bind(R.id.srl_address)
    SmartRefreshLayout srlAddress;

    private LoadingDialog loadingDialog;
    private AddressAdapter adapter;
    private List<AddressListEntity> list;
    /**
     * Zero-based page index sent as "p". Page 0 replaces the list instead of appending to it.
     */
    private int nowpage = 0;
    /**
     * Stays true until the first list request finishes or fails. Only that first request shows the
     * blocking loading dialog, and later requests rely on the refresh layout's own indicator.
     */
    private boolean isFirstLoad = true;
    private AddressActivity self;
    //    页面类型,订单确认页/列表页
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout, view binding and self are set before super.onCreate, so setup that the base
        // class starts from onCreate can already use them.
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        self = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * 侧滑删除
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Every row gets one red delete button on its right side, 68 dp wide and 85 dp tall,
            // converted to pixels for the current screen density. The left menu stays empty.
            SwipeMenuItem deleteItem = new SwipeMenuItem(self) //创建删除按钮。
                    .setBackground(self.getResources().getDrawable(R.drawable.ret_cor_red_0_solid))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(14)
                    .setHeight(Utils.dp2px(self, 85))
                    .setWidth(Utils.dp2px(self, 68));
            swipeRightMenu.addMenuItem(deleteItem);// 添加到右侧。
        }
    };

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        setTitle("收货人地址");
        // The "data" extra decides what a row tap does. The value "getAddress" makes this screen a
        // picker that returns the tapped address, and anything else, or no extra, opens the
        // editor.
        type = getIntent().getStringExtra("data");
        loadingDialog = LoadingUtil.creatLoadingDialog(self);
        list = new ArrayList<>();
        srlAddress.setOnRefreshListener(this);
        srlAddress.setOnLoadMoreListener(this);
        cfAddressList.setFinishDuration(0);
        rlvAddress.setSwipeMenuCreator(swipeMenuCreator);
        rlvAddress.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
                // Closing the menu first keeps the row from staying swiped open under the dialog.
                // The address is deleted only on confirm, and cancel just dismisses the dialog.
                rlvAddress.smoothCloseMenu();
                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                builder.setTitle("提示").setMessage("要删除该地址吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                delAddress(adapterPosition);
                            }
                        })
                        .setNegativeButton("取消", null);
                builder.create().show();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(self);
        rlvAddress.setLayoutManager(manager);
        adapter = new AddressAdapter(self, R.layout.item_address);
        rlvAddress.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnEditListener(this);
    }

    /**
     * Sends the entry's server id and the current user's id as a JSON string. The local list and
     * the view change only when the server replies with status 1, but the server's message is
     * shown whatever the status, so a refused delete still tells the user why.
     */
    private void delAddress(final int adapterPosition) {
        int id = list.get(adapterPosition).getId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("HuserID", UserUtil.getUserInfo().getHuserID());
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(
                ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.shop.example/index.php/").delAddress(json)
        )
                .subscribe(new ProgressSubscriber<ResultEntity>(self) {
                    @Override
                    public void onNext(ResultEntity resultEntity) {
                        super.onNext(resultEntity);
                        ToastUtil.showMessage(self, resultEntity.getMsg());
                        if (resultEntity.getStatus() == 1) {
                            // The size check keeps the removal from throwing when the list has
                            // shrunk since the request was sent, for example after a refresh.
                            if (list.size()>adapterPosition){
                                list.remove(adapterPosition);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();
        if (isFirstLoad) {
            LoadingUtil.startLoading(loadingDialog);
        }
        // The request body is a JSON object holding the user name, the user id, the page index "p"
        // and the page size "pcount". The reply is parsed into a list of address entries.
        HashMap<String, Object> map = new HashMap<>();
        map.put("Husername", UserUtil.getUserInfo().getHusername());
        map.put("HuserID", UserUtil.getUserInfo().getHuserID());
        map.put("p", nowpage);
        map.put("pcount", 10);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(
                ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.shop.example/index.php/").getAddressList(json)
        )
                .subscribe(new ProgressSubscriber<List<AddressListEntity>>(self) {
                    @Override
                    public void onNext(List<AddressListEntity> addressListEntities) {
                        super.onNext(addressListEntities);
                        if (isFirstLoad) {
                            LoadingUtil.stopLoading(loadingDialog);
                            isFirstLoad = false;
                        }
                        // Both finish calls run on every reply, because this one method serves
                        // both pull-to-refresh and load-more and only one of them is in progress.
                        srlAddress.finishRefresh();
                        srlAddress.finishLoadMore();
                        // Page 0 comes from a refresh or a return from the editor, so the old
                        // entries are dropped before the new ones are added.
                        if (nowpage == 0) {
                            list.clear();
                        }
                        if (addressListEntities != null) {
                            // A page shorter than the page size means the server has no more
                            // entries. For example, 23 addresses arrive as pages of 10, 10 and 3,
                            // and the third page switches load-more off.
                            if (addressListEntities.size() < 10) {
                                srlAddress.finishLoadMoreWithNoMoreData();
                            }
                            list.addAll(addressListEntities);
                            adapter.setDatas(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        srlAddress.finishRefresh();
                        srlAddress.finishLoadMore();
                        // A failed load-more is asked again by the next one.
                        if (nowpage > 0) {
                            nowpage--;
                        }
                        // The loading dialog is closed on failure too, so a failed first load does
                        // not leave it covering the screen.
                        if (isFirstLoad) {
                            LoadingUtil.stopLoading(loadingDialog);
                            isFirstLoad = false;
                        }
                    }
                });
    }

    @OnClick(R.id.tv_address_add_new)
    public void onViewClicked() {
        // Opens an empty editor for a new address. Its result comes back in onActivityResult under
        // request code 6.
        Intent intent = new Intent(self, AddAddressActivity.class);
        startActivityForResult(intent, 6);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 0 and clearing the no-more-data flag lets load-more work again after
        // an earlier short page had switched it off.
        nowpage = 0;
        srlAddress.setNoMoreData(false);
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        nowpage = nowpage + 1;
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 6 covers both the add and the edit screens. Either one returning RESULT_OK reloads
        // the list from the first page, taking the same steps as onRefresh, and any other result
        // leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    nowpage = 0;
                    srlAddress.setNoMoreData(false);
                    initData();
                    break;
            }
        }
    }

    @Override
    public void onEdit(int pos) {
        // Opens the editor filled with the chosen entry. Passing the entry as an extra requires
        // its type to be Serializable or Parcelable.
        AddressListEntity addressListEntity = list.get(pos);
        Intent intent = new Intent(self, AddAddressActivity.class);
        intent.putExtra("data", addressListEntity);
        startActivityForResult(intent, 6);
    }

    @Override
    public void onItemClick(View v, int position) {
        // In picker mode the tapped entry is put on the intent this screen was started with and
        // handed back as the result, then the screen closes. Otherwise the tap acts like the edit
        // button.
        if (type != null && !type.isEmpty() && "getAddress".equals(type)) {
            AddressListEntity addressListEntity = list.get(position);
            Intent intent = getIntent();
            intent.putExtra("data", addressListEntity);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            AddressListEntity addressListEntity = list.get(position);
            Intent intent = new Intent(self, AddAddressActivity.class);
            intent.putExtra("data", addressListEntity);
            startActivityForResult(intent, 6);
        }
    }
}
