/*
 * Shows a search screen with two grids: hot keywords fetched from the server, and past searches
 * kept in a local table. initWeight gives each grid a SearchAdapter, tagged 0 for hot and 1 for
 * history, wires both to one click handler and requests the hot list. onResume reloads the history
 * each time the screen comes back. Submitting the text box or tapping either grid sets keyword and
 * calls startSearchS, which updates the stored history and opens SearchProductActivity with that
 * keyword.
 */
package com.ixnemex.dangao.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hc.base.wedgit.RecyclerItemDecoration;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.greedao.db.HistoryDaoOpe;
import com.ixnemex.dangao.greedao.entity.History;
import com.ixnemex.dangao.http.HomeHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.search.adapter.SearchAdapter;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */
public class SearchActivity extends MBaseAty implements SearchAdapter.OnItemClickListener {

    @Bind(R.id.et_search_history)
    EditText etSearchHistory;
    @Bind(R.id.tv_search_history_close)
    TextView tvSearchHistoryClose;
    @Bind(R.id.rlv_search_history_list)
    RecyclerView rlvSearchHistoryList;
    @Bind(R.id.rlv_search_hot_list)
    RecyclerView rlvSearchHotList;
    @Bind(R.id.tv_history_del)
    TextView tvHistoryDel;
    @Bind(R.id.rl_history)
    RelativeLayout rlHistory;
    private SearchActivity self;
    private SearchAdapter adapter;
    /**
     * Past searches shown in the history grid, in reverse of the table's order; rebuilt in
     * onResume and read by position in onItemClick.
     */
    private List<History> items;
    private SearchAdapter adapterHis;
    private String keyword;
    /**
     * Hot keywords from the server; the hot grid's adapter is given this list, so onItemClick
     * indexes the same rows.
     */
    private List<History> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and self is set before super.onCreate, so any setup the base class runs
        // from there can already use them.
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        self = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        items = new ArrayList<>();
        list = new ArrayList<>();
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(false, Utils.dp2px(self, 12), 4);
        GridLayoutManager managerH = new GridLayoutManager(this, 4);
        rlvSearchHotList.addItemDecoration(recyclerItemDecoration);
        rlvSearchHotList.setLayoutManager(managerH);
        adapter = new SearchAdapter(this, R.layout.item_hot_search);
        rlvSearchHotList.setAdapter(adapter);
        // The type tag comes back in onItemClick and picks which list the tapped position is read
        // from: 0 for list, anything else for items.
        adapter.setType(0);
        adapter.setOnItemClickListener(this);

        GridLayoutManager managerG = new GridLayoutManager(this, 4);
        rlvSearchHistoryList.addItemDecoration(recyclerItemDecoration);
        rlvSearchHistoryList.setLayoutManager(managerG);
        adapterHis = new SearchAdapter(this, R.layout.item_hot_search);
        rlvSearchHistoryList.setAdapter(adapterHis);
        adapterHis.setType(1);
        adapterHis.setOnItemClickListener(this);
        // Both the keyboard's search action and IME_NULL (the hardware Enter key) start a search.
        // The Enter key calls back for its key-down and its key-up; only the key-down searches.
        // Returning true consumes the event so the IME does not also act on it.
        etSearchHistory.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyword = etSearchHistory.getText().toString().trim();
                        startSearchS();
                    }
                    flag = true;
                }
                return flag;
            }
        });
        getHotSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The box is emptied on every return, for example when coming back from a product search.
        etSearchHistory.setText("");
        // items is null until initWeight has run, so no history is loaded before then.
        if (items != null) {
            items.clear();
            List<History> histories = HistoryDaoOpe.queryAll(this);
            if (histories.size() > 0) {
                // Walking from the last row to the first reverses the order, so rows returned as
                // ids 1, 2, 3 show as 3, 2, 1.
                for (int i = histories.size() - 1; i >= 0; i--) {
                    History item = new History();
                    item.setName(histories.get(i).getName());
                    item.setId(histories.get(i).getId());
                    items.add(item);
                }
                if (items.size() > 0) {
                    rlHistory.setVisibility(View.VISIBLE);
                    adapterHis.setDatas(items);
                } else {
                    rlHistory.setVisibility(View.GONE);
                }
            }
        }
    }

    //开启搜索，同时更新数据库里面
    private void startSearchS() {
        // Rows are read before any change, so the last row's id is known ahead of deleting or
        // inserting.
        List<History> histories = HistoryDaoOpe.queryAll(this);
        if (histories.size() > 0) {
            Boolean isExit = false;//判断是否重复
            Long del_id = 0L;
            for (int i = 0; i < histories.size(); i++) {
                // Matching is exact and case-sensitive on the stored name, and only the first
                // match is used.
                if (histories.get(i).getName().equals(keyword)) {
                    isExit = true;
                    del_id = histories.get(i).getId();//重复记录的编号
                    break;
                }
            }

            // The new row's id is one above the last row read. Trace: with ids 1 to 10 and a new
            // keyword, id 1 is deleted and the keyword is stored as id 11. If the keyword instead
            // equals the name of id 4, that row is deleted and the keyword comes back as id 11,
            // which moves it to the newest place.
            Long last_id = histories.get(histories.size() - 1).getId();
            if (isExit && del_id > 0) {  //重复，删除原来的一条数据
                HistoryDaoOpe.deleteByKeyData(this, del_id);
            } else {
                // Only a table holding exactly 10 rows loses its first row, so adding one keeps
                // the count at 10. A repeated keyword skips this, because deleting its old row
                // already makes room.
                if (histories.size() == 10) {   //已有历史搜索  满10条 删除 最早的一条
                    HistoryDaoOpe.deleteByKeyData(this, histories.get(0).getId());
                }
            }
            History history = new History(last_id + 1, keyword); //保存本次搜索记录
            HistoryDaoOpe.insertData(this, history);
        } else {
            // With no rows yet, ids start at 1.
            History history = new History(1L, keyword); //首次保存搜索记录
            HistoryDaoOpe.insertData(this, history);
        }

        // The product screen opens for every search, whether the history row was new or repeated.
        SearchProductActivity.qiDongSearchProductActivity(this, keyword);
    }

    private void getHotSearch() {
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(HomeHttp.class).
                getHotSearch()).subscribe(new ProgressSubscriber<List<History>>(self) {

            @Override
            public void onNext(List<History> histories) {
                super.onNext(histories);
                // The contents are replaced but the list object is kept, so the adapter and
                // onItemClick go on reading the same instance.
                list.clear();
                list.addAll(histories);
                adapter.setDatas(list);
            }
        });
    }

    /**
     * Static launcher for this screen; it passes no extras.
     */
    public static void qiDongSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(int type, int position) {
        if (type == 0) {
            keyword = list.get(position).getName();
        } else {
            keyword = items.get(position).getName();
        }
        startSearchS();
    }

    @OnClick({R.id.tv_history_del, R.id.tv_search_history_close})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_history_del:
                // The stored rows, the in-memory list given to adapterHis and the shown history
                // section are cleared together, so none of them lags behind the others.
                HistoryDaoOpe.deleteAllData(this);
                items.clear();
                adapterHis.notifyDataSetChanged();
                rlHistory.setVisibility(View.GONE);
                break;
            case R.id.tv_search_history_close:
                finish();
                break;
        }
    }

}
