/*
 * A popup for choosing a reason to cancel an order. The constructor fetches the reasons and adds
 * one radio button per reason to the group. Checking a button stores its trimmed text and restyles
 * the submit button. Submit needs a stored reason, passes it to CancleListener and then closes.
 * Outside touches are off, so the close icon or a successful submit are the ways out.
 */
package com.ixnemex.dangao.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hc.base.util.LoadingUtil;
import com.hc.base.util.ToastUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;

import java.util.List;

public class PopCancleOrders extends PopupWindow implements View.OnClickListener {
    private final ImageView ivCancleOrdersClose;
    private final TextView tvCancleOrdersCommit;
    private final RadioGroup rgCancleOrders;
    private final LoadingDialog loadingDialog;
    private Context context;
    /**
     * Stays null until a button is checked. After that it holds that button's text with the
     * padding spaces from getReason trimmed away.
     */
    private String selectReson;

    private CancleListener cancleListener;

    public PopCancleOrders(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_cancle_orders, null);
        ivCancleOrdersClose = (ImageView) view.findViewById(R.id.iv_cancle_orders_close);
        tvCancleOrdersCommit = (TextView) view.findViewById(R.id.tv_cancle_orders_commit);
        rgCancleOrders = (RadioGroup) view.findViewById(R.id.rg_cancle_orders);
        loadingDialog = LoadingUtil.creatLoadingDialog(context);
        // The fetch starts during construction and shows the loading dialog at once, before the
        // popup is displayed.
        getReason();
        /** 设置监听*/
        ivCancleOrdersClose.setOnClickListener(this);
        tvCancleOrdersCommit.setOnClickListener(this);
        /** 设置窗口布局*/
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x30000000));
        // Outside touches do not dismiss, so a reason cannot be lost by tapping the backdrop.
        setOutsideTouchable(false);
        setTouchable(true);
        rgCancleOrders.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton tempButton = (RadioButton) group.findViewById(checkedId);
                // The two leading spaces added in getReason are trimmed here. For example, "
                // Wrong address" is stored as "Wrong address".
                if (tempButton.isChecked()) {
                    tvCancleOrdersCommit.setBackgroundResource(R.drawable.ret_cor_red_0_solid_gr);
                    selectReson = tempButton.getText().toString().trim();
                }
            }
        });
    }

    public void setOnCancleListener(CancleListener cancleListener) {
        this.cancleListener = cancleListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancle_orders_close:
                dismiss();
                break;
            case R.id.tv_cancle_orders_commit:
                // With no reason chosen, a toast appears and the popup stays open without calling
                // the listener.
                if (selectReson==null||selectReson.isEmpty()){
                    ToastUtil.showMessage(context,"请选择原因");
                    return;
                }
                if (cancleListener != null) {
                    cancleListener.onCancle(selectReson);
                }
                dismiss();
                break;
            default:
        }
    }

    private void getReason() {
        LoadingUtil.startLoading(loadingDialog);
        // On success the dialog stops and the reasons become radio buttons. On error the dialog
        // also stops and the group gets no buttons, so submit can only show the toast.
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.example/index.php/").getReason())
                .subscribe(new ProgressSubscriber<List<ReasonEntity>>(context) {
                    @Override
                    public void onNext(List<ReasonEntity> reasonEntities) {
                        super.onNext(reasonEntities);
                        LoadingUtil.stopLoading(loadingDialog);
                        // One button per entity, in response order. Each is inflated against the
                        // group for its layout params but not attached, then appended with
                        // addView.
                        for (int i = 0; i < reasonEntities.size(); i++) {
                            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_cancle_item, rgCancleOrders, false);
                            radioButton.setText("  " + reasonEntities.get(i).getName());
                            rgCancleOrders.addView(radioButton);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.stopLoading(loadingDialog);
                    }
                });
    }

    public interface CancleListener {
        public void onCancle(String reason);
    }
}
