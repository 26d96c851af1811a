/*
 * Shows a full-screen popup where the user picks one of seven fixed delivery time slots for a
 * given day, and reports the pick through a callback. The constructor builds the slot list with
 * the first slot checked, sets up a two-column grid, and stores the current pick in the timeEntity
 * field. Tapping a grid item moves the check to that item, redraws the grid and rewrites the
 * header. The confirm text passes the stored pick to the listener. The adapter first receives the
 * slot list in setDate, so setDate should run before the popup is shown.
 */
package com.ixnemex.dangao.pop;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hc.base.adapter.RBaseAdapter;
import com.hc.base.wedgit.RecyclerItemDecoration;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PopTime extends PopupWindow implements View.OnClickListener {
    /**
     * Kept only as the constructor's argument; no method here reads it.
     */
    private Context context;
    private final TextView tv_pop_time_sure,tv_pop_time;
    private final RecyclerView rlv_pop_time;
    /**
     * The seven slots in display order; adapter positions index straight into this list.
     */
    private final List<TimeEntity> list;
    private  TimeAdapter adapter;
    /**
     * The slot currently picked, read by onClick; starts as the first slot.
     */
    private TimeEntity timeEntity;
    /**
     * The day text set by setDate; the header joins it with a slot's range.
     */
    private String date;
    private OnItemClickListener onItemClickListener;
    /**
     * Hands the slot list to the adapter and writes the header with the first slot's range. It
     * does not reset which slot is checked or which is stored in timeEntity, so after an earlier
     * pick the header can show "8:00-10:00" while another slot is still checked.
     */
    public void setDate(String date) {
        this.date = date;
        adapter.setDatas(list);
        tv_pop_time.setText("配送日期："+date+" 8:00-10:00");
    }
    public PopTime(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_time, null);
        tv_pop_time = view.findViewById(R.id.tv_pop_time);
        tv_pop_time_sure = view.findViewById(R.id.tv_pop_time_sure);
        rlv_pop_time = view.findViewById(R.id.rlv_pop_time);
        tv_pop_time_sure.setOnClickListener(this);
        list = new ArrayList<>();
        // Each slot has two forms: date is the full range shown in the grid and header, and
        // putDate is the short form passed to the listener.
        TimeEntity timeEntity1=new TimeEntity();
        timeEntity1.setDate("8:00-10:00");
        timeEntity1.setPutDate("08-10点");
        // Only the first slot starts checked, matching timeEntity = list.get(0) below.
        timeEntity1.setCheck(true);
        TimeEntity timeEntity2=new TimeEntity();
        timeEntity2.setDate("10:00-12:00");
        timeEntity2.setPutDate("10-12点");
        timeEntity2.setCheck(false);
        TimeEntity timeEntity3=new TimeEntity();
        timeEntity3.setDate("12:00-15:00");
        timeEntity3.setPutDate("12-15点");
        timeEntity3.setCheck(false);
        TimeEntity timeEntity4=new TimeEntity();
        timeEntity4.setDate("15:00-17:00");
        timeEntity4.setPutDate("15-17点");
        timeEntity4.setCheck(false);
        TimeEntity timeEntity5=new TimeEntity();
        timeEntity5.setDate("17:00-19:00");
        timeEntity5.setPutDate("17-19点");
        timeEntity5.setCheck(false);
        TimeEntity timeEntity6=new TimeEntity();
        timeEntity6.setDate("19:00-21:00");
        timeEntity6.setPutDate("19-21点");
        timeEntity6.setCheck(false);
        TimeEntity timeEntity7=new TimeEntity();
        timeEntity7.setDate("21:00-24:00");
        timeEntity7.setPutDate("21-24点");
        timeEntity7.setCheck(false);
        list.add(timeEntity1);
        list.add(timeEntity2);
        list.add(timeEntity3);
        list.add(timeEntity4);
        list.add(timeEntity5);
        list.add(timeEntity6);
        list.add(timeEntity7);
        // Two columns: the seven slots fill four rows, and the last row holds only "21:00-24:00".
        GridLayoutManager manager=new GridLayoutManager(context,2);
        rlv_pop_time.setLayoutManager(manager);
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(false, Utils.dp2px(context,15),2);
        rlv_pop_time.removeItemDecoration(recyclerItemDecoration);
        rlv_pop_time.addItemDecoration(recyclerItemDecoration);
        adapter=new TimeAdapter(context,R.layout.item_time);
        rlv_pop_time.setAdapter(adapter);
        timeEntity=list.get(0);
        adapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Keeps exactly one slot checked. For example, tapping position 2 sets
                // "12:00-15:00" to true and all six others to false.
                for (int i=0;i<list.size();i++){
                    // This local is scoped to the loop body. The assignment after the loop
                    // therefore writes the popup's timeEntity field.
                    TimeEntity timeEntity=list.get(i);
                    if (i==position){
                        timeEntity.setCheck(true);
                    }else {
                        timeEntity.setCheck(false);
                    }
                }
                // Rebinds every item so the old selection's colours are cleared as well.
                adapter.setDatas(list);
                timeEntity=list.get(position);
                tv_pop_time.setText("配送日期："+date+" "+timeEntity.getDate());
            }
        });
        // A tap on the root view itself, such as the area around the content, closes the popup
        // without calling the listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pop_time_sure:
                if (onItemClickListener != null) {
                    // The listener's date argument receives the slot range, for example
                    // "10:00-12:00", not the day set by setDate; putDate receives the short form,
                    // for example "10-12点".
                    onItemClickListener.onItemClick(view, timeEntity.getDate(), timeEntity.getPutDate());
                }
                // Dismisses whether or not a listener was registered.
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String date, String putDate);
    }
}
