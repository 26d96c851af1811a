/*
 * Binds one saved address per row: it shows the recipient, the phone and a joined address line,
 * and shows a default label only for rows whose moren flag is 1. Taps on the row's edit icon go to
 * one EditListener set from outside. The listener is read at tap time, so it can be set or
 * replaced after rows are bound; until it is set, taps do nothing.
 */
package com.ixnemex.dangao.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc.base.adapter.RBaseAdapter;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.mine.entity.AddressListEntity;
import com.ixnemex.dangao.util.PhoneNumUtil;

public class AddressAdapter extends RBaseAdapter<AddressListEntity> {

    /**
     * The single receiver for edit taps; it is null until setOnEditListener is called.
     */
    private EditListener editListener;

    /***
     * 通用构造函数
     *
     * @param context
     * @param resid   传入布局ID
     */
    public AddressAdapter(Context context, int resid) {
        super(context, resid);
    }

    @Override
    protected void bindDatas(MyViewHolder myViewHolder, final AddressListEntity data, final int position) {
        if (myViewHolder instanceof MyViewHolder) {
            TextView tv_address_default = (TextView) myViewHolder.getView(R.id.tv_address_default);
            ImageView iv_edit = (ImageView) myViewHolder.getView(R.id.iv_address_edit);
            // The anonymous listener captures position from this bind, so a tap reports the index
            // the row had when it was last bound.
            iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editListener != null)
                        editListener.onEdit(position);
                }
            });
            // Any moren value other than 1, including 0, hides the label with GONE, so the label
            // takes no space.
            if (data.getMoren()==1)
                tv_address_default.setVisibility(View.VISIBLE);
            else
                tv_address_default.setVisibility(View.GONE);
            // The address line joins the three region names with no separator, then adds a space
            // and addr; Java string concatenation turns a null part into the text null.
            myViewHolder.bindTextView(R.id.tv_address_name, data.getHname())
                    .bindTextView(R.id.tv_address_tel, PhoneNumUtil.getPhoneNum(data.getHtel()))
                    .bindTextView(R.id.tv_address_address, data.getShengname() + data.getShiname() + data.getQuname() + " " + data.getAddr());
        }
    }

    public void setOnEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public interface EditListener {
        void onEdit(int position);
    }
}
