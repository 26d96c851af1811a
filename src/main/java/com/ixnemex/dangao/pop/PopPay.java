/*
 * A popup with two payment options and a cancel option. The payment options call PayListener and
 * leave the popup open. Cancel dismisses it, and when type is 0 it first opens the order detail
 * screen with NewOID as the "data" extra and finishes the host activity.
 */
package com.ixnemex.dangao.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnemex.dangao.R;
import com.ixnemex.dangao.mine.activity.OrdersDetailActivity;

public class PopPay extends PopupWindow implements View.OnClickListener {
    private PayListener listener;
    /**
     * Only 0 makes cancel open the order detail screen. Any other value just dismisses.
     */
    private int type;
    /**
     * Order id handed to the detail screen on cancel. Call setNewOID before cancel is tapped in
     * type 0, or the extra is null.
     */
    private String NewOID;
    /**
     * Kept as an Activity rather than a Context because cancel calls finish on it.
     */
    private Activity context;

    public void setNewOID(String NewOID) {
        this.NewOID = NewOID;
    }

    public PopPay(Activity context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_pay, null);
        TextView tvPopPayZhi = (TextView) view.findViewById(R.id.tv_pop_pay_zhi);
        TextView tvPopPayWechat = (TextView) view.findViewById(R.id.tv_pop_pay_wechat);
        TextView tvPopPayCancle = (TextView) view.findViewById(R.id.tv_pop_pay_cancle);
        /** 设置监听*/
        tvPopPayZhi.setOnClickListener(this);
        tvPopPayWechat.setOnClickListener(this);
        tvPopPayCancle.setOnClickListener(this);
        /** 设置窗口布局*/
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x30000000));
        // Outside touches do not dismiss, so the user must choose a payment option or cancel.
        setOutsideTouchable(false);
        setTouchable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pop_pay_zhi:
                if (listener != null) {
                    listener.onZhiPay();
                }
                break;
            case R.id.tv_pop_pay_wechat:
                if (listener != null) {
                    listener.onWeChatPay();
                }
                break;
            case R.id.tv_pop_pay_cancle:
                if (type == 0) {
                    Intent intent = new Intent(context, OrdersDetailActivity.class);
                    // Opening the detail screen and then finishing the current activity replaces
                    // the payment screen with the order's details.
                    intent.putExtra("data", NewOID);
                    context.startActivity(intent);
                    context.finish();
                }
                dismiss();
                break;
            default:
        }
    }

    public void setPayListener(PayListener listener) {
        this.listener = listener;
    }

    public interface PayListener {
        void onZhiPay();

        void onWeChatPay();
    }
}
