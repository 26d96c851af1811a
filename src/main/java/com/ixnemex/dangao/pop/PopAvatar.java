/*
 * A full-screen popup with three text options: take photo, photo album and cancel. A click on any
 * of the three is passed unchanged to PopAvatarClickListener, which must tell them apart by the
 * view. The popup does not dismiss itself on those clicks, so the listener closes it. A tap on the
 * backdrop dismisses it.
 */
package com.ixnemex.dangao.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnemex.dangao.R;

public class PopAvatar extends PopupWindow implements View.OnClickListener {

    private View view;
    private PopAvatarClickListener listener;
    private TextView tvChoicePopTakePhoto;
    private TextView tvChoicePopPhotoAlbum;
    private TextView tvChoicePopCancle;


    public PopAvatar(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.pop_avatar, null);
        tvChoicePopTakePhoto = (TextView) view.findViewById(R.id.tv_choice_pop_take_photo);
        tvChoicePopPhotoAlbum = (TextView) view.findViewById(R.id.tv_choice_pop_photo_album);
        tvChoicePopCancle = (TextView) view.findViewById(R.id.tv_choice_pop_cancle);
        /** 设置窗口布局*/
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvChoicePopTakePhoto.setOnClickListener(this);
        tvChoicePopPhotoAlbum.setOnClickListener(this);
        tvChoicePopCancle.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x30000000));
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void setPopAvatarClickListener(PopAvatarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.setOnPopAvatarItemClick(view);
        }
    }

    public interface PopAvatarClickListener {
        void setOnPopAvatarItemClick(View view);
    }
}
