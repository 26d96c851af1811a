/*
 * A popup with four share targets and a cancel row. Each target calls ShareUtil.onlyShare with a
 * numeric code and the picture, subject, message and url fields of the ShareEntity. Every click
 * handled in onClick dismisses the popup, including cancel, and a tap on the backdrop dismisses it
 * too.
 */
package com.ixnemex.dangao.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.entity.ShareEntity;
import com.ixnemex.dangao.util.ShareUtil;

public class PopShare extends PopupWindow implements View.OnClickListener {
    /**
     * Set with setShareEntity before the popup is used. While it is null, a target tap shares
     * nothing and only dismisses.
     */
    private ShareEntity shareEntity;
    LinearLayout llPopShareWechat, llPopShareWechatF, llPopShareQq, llPopShareLink;
    TextView tvPopShareCancle;
    private Context context;
    private View view;

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public PopShare(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        llPopShareWechat = (LinearLayout) view.findViewById(R.id.ll_pop_share_wechat);
        llPopShareWechatF = (LinearLayout) view.findViewById(R.id.ll_pop_share_wechat_f);
        llPopShareQq = (LinearLayout) view.findViewById(R.id.ll_pop_share_qq);
        llPopShareLink = (LinearLayout) view.findViewById(R.id.ll_pop_share_link);
        tvPopShareCancle = (TextView) view.findViewById(R.id.tv_pop_share_cancle);
        /** 设置窗口布局*/
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        llPopShareWechat.setOnClickListener(this);
        llPopShareWechatF.setOnClickListener(this);
        llPopShareQq.setOnClickListener(this);
        llPopShareLink.setOnClickListener(this);
        tvPopShareCancle.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x30000000));
        setOutsideTouchable(true);
        setTouchable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pop_share_wechat:
                if (shareEntity != null) {
                    ShareUtil.onlyShare(1, context, shareEntity.getLitpic(), shareEntity.getSubject(), shareEntity.getMessage(), shareEntity.getUrl_path());
                }
                break;
            case R.id.ll_pop_share_wechat_f:
                if (shareEntity != null) {
                    ShareUtil.onlyShare(2, context, shareEntity.getLitpic(), shareEntity.getSubject(), shareEntity.getMessage(), shareEntity.getUrl_path());
                }
                break;
            case R.id.ll_pop_share_qq:
                if (shareEntity != null) {
                    ShareUtil.onlyShare(3, context, shareEntity.getLitpic(), shareEntity.getSubject(), shareEntity.getMessage(), shareEntity.getUrl_path());
                }
                break;
            case R.id.ll_pop_share_link:
                if (shareEntity != null) {
                    ShareUtil.onlyShare(4, context, shareEntity.getLitpic(), shareEntity.getSubject(), shareEntity.getMessage(), shareEntity.getUrl_path());
                }
                break;
            default:
        }
        // Runs after the switch for any clicked view, so a share, a cancel and an unmatched id all
        // close the popup.
        dismiss();
    }
}
