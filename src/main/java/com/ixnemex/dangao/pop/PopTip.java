/*
 * Shows a full-screen tip popup over a translucent dark backdrop. The close icon and the confirm
 * text both just dismiss it.
 */
package com.ixnemex.dangao.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnemex.dangao.R;

public class PopTip extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * Both views are only wired to this class's onClick; the content text view is looked up but
     * never written here.
     */
    private final ImageView ivTipClose;
    private final TextView tvTipCon,tvTipSure;

    public PopTip(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_tip_layout, null);
        ivTipClose=view.findViewById(R.id.iv_tip_close);
        tvTipCon=view.findViewById(R.id.tv_tip_con);
        tvTipSure=view.findViewById(R.id.tv_tip_sure);
        ivTipClose.setOnClickListener(this);
        tvTipSure.setOnClickListener(this);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // ARGB colour: black with alpha 0x30 out of 0xFF, so the screen behind stays visible but
        // dimmed.
        setBackgroundDrawable(new ColorDrawable(0x30000000));
        setOutsideTouchable(true);
        setTouchable(true);
    }

    @Override
    public void onClick(View view) {
        // Close and confirm behave the same; neither reports anything back to the caller.
        switch (view.getId()) {
            case R.id.iv_tip_close:
                dismiss();
                break;
            case R.id.tv_tip_sure:
                dismiss();
                break;
            default:
                break;
        }
    }

}
