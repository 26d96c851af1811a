/*
 * A full-screen popup that walks the user through a three-level area choice. Provinces load on
 * construction, and each tapped row stores its id and name and then requests the next level, until
 * a district tap reports all six values to AreaGetListener. One shared list backs the adapter and
 * is replaced on each successful response. The type field records the level, so onItemClick knows
 * which getters to read. type is set when a request is sent, while the list and the adapter change
 * only when its response arrives.
 */
package com.ixnemex.dangao.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hc.base.adapter.RBaseAdapter;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.mine.entity.AreaEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：地址选择
 */

public class PopAddress extends PopupWindow implements RBaseAdapter.OnItemClickListener {
    private Context context;
    /**
     * Current level: 0 is provinces and 1 is cities. getQu sets 3, and onItemClick treats any
     * value other than 0 or 1 as the district level.
     */
    private int type = 0;
    private final ImageView ivPopAreaClose;
    private final TextView tvPopArea;
    private final RecyclerView rlv_pop_area;
    private final AreaAdapter adapter;
    /**
     * The only list the adapter shows. It is cleared and refilled on each successful response, so
     * a position passed to onItemClick indexes the level now on screen.
     */
    private final List<AreaEntity> list;
    /**
     * The chosen ids and names start as 0 and null, are filled one level at a time by onItemClick,
     * and are reset to -1 and empty by the close icon.
     */
    private int shengid;
    private String shengname;
    private int shiid;
    private String shiname;
    private int quid;
    private String quname;
    private AreaGetListener areaGetListener;

    public PopAddress(Context context) {
        super(context);
        this.context = context;
        list = new ArrayList<>();
        // The view is inflated without a parent, so its root layout params are ignored and the
        // popup size comes from setWidth and setHeight below.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_address, null);
        ivPopAreaClose = (ImageView) view.findViewById(R.id.iv_pop_area_close);
        tvPopArea = (TextView) view.findViewById(R.id.tv_pop_area);
        rlv_pop_area = (RecyclerView) view.findViewById(R.id.rlv_pop_area);
        ivPopAreaClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reloads the provinces (back to the first level) and clears the chosen ids
                // to -1 and the names to empty, so a later selection does not carry over an
                // earlier partial choice.
                getSheng();
                shengid = -1;
                shengname = "";
                shiid = -1;
                shiname = "";
                quid = -1;
                quname = "";
                dismiss();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rlv_pop_area.setLayoutManager(manager);
        adapter = new AreaAdapter(context, R.layout.item_pop_area);
        rlv_pop_area.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        /** 设置窗口布局*/
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A translucent dark backdrop fills the full-screen window behind the panel.
        setBackgroundDrawable(new ColorDrawable(0x30000000));
        setOutsideTouchable(true);
        setTouchable(true);
        // The province request starts here so the first list is loading before the popup is shown.
        getSheng();
    }

    private void getSheng() {
        // Back to level 0. On success the province list replaces the current one. On error only
        // ProgressSubscriber handles it, and the old list and adapter stay as they were.
        type = 0;
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.example/index.php/").getShengList())
                .subscribe(new ProgressSubscriber<List<AreaEntity>>(context) {
                    @Override
                    public void onNext(List<AreaEntity> areaEntities) {
                        super.onNext(areaEntities);
                        list.clear();
                        list.addAll(areaEntities);
                        adapter.setType(0);
                        adapter.setDatas(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void getShi() {
        type = 1;
        // The city request body is a JSON object with one key. For example, shengid 5 is sent as
        // {"shengid":5}.
        HashMap<String, Object> map = new HashMap<>();
        map.put("shengid", shengid);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.example/index.php/").getShiList(json))
                .subscribe(new ProgressSubscriber<List<AreaEntity>>(context) {
                    @Override
                    public void onNext(List<AreaEntity> areaEntities) {
                        super.onNext(areaEntities);
                        list.clear();
                        list.addAll(areaEntities);
                        adapter.setType(1);
                        adapter.setDatas(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void getQu() {
        // Stored as 3 while the adapter is given 2. Both fall into the else branches, which read
        // and show the district name.
        type = 3;
        HashMap<String, Object> map = new HashMap<>();
        map.put("shiid", shiid);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.example/index.php/").getQuList(json))
                .subscribe(new ProgressSubscriber<List<AreaEntity>>(context) {
                    @Override
                    public void onNext(List<AreaEntity> areaEntities) {
                        super.onNext(areaEntities);
                        list.clear();
                        list.addAll(areaEntities);
                        adapter.setType(2);
                        adapter.setDatas(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onItemClick(View v, int position) {
        tvPopArea.setVisibility(View.VISIBLE);
        if (type == 0) {
            shengid = list.get(position).getShengid();
            shengname = list.get(position).getSname();
            tvPopArea.setText(shengname);
            getShi();
        } else if (type == 1) {
            shiid = list.get(position).getShiid();
            shiname = list.get(position).getMingcheng();
            tvPopArea.setText(shengname + " " + shiname);
            getQu();
        } else {
            quid = list.get(position).getQuid();
            quname = list.get(position).getQuname();
            // Only a district tap reports to the listener, and then the popup goes back to the
            // provinces and closes; if no listener is set, the choice is dropped.
            tvPopArea.setText(shengname + " " + shiname + " " + quname);
            if (areaGetListener != null) {
                areaGetListener.areaGet(shengid, shengname, shiid, shiname, quid, quname);
            }
            getSheng();
            dismiss();
        }
    }

    public void setAreaGetListener(AreaGetListener areaGetListener) {
        this.areaGetListener = areaGetListener;
    }

    public interface AreaGetListener {
        void areaGet(int shengid, String shengname, int shiid, String shiname, int quid, String quname);
    }
}
