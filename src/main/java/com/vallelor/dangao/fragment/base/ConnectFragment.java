/*
 * Bottom contact bar fragment: the QQ and phone rows hand off to PhoneQQTools, while the weixin
 * row opens a dialog built from dialog_base. The dialog's view is inflated in onCreateView, but
 * the Dialog itself is only created in onActivityCreated, when getActivity is available. One
 * onClick method serves the rows and the dialog's button by switching on view id.
 */
package com.vallelor.dangao.fragment.base;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallelor.dangao.basetools.PhoneQQTools;
import com.ixnemex.dangao.R;

public class ConnectFragment extends Fragment implements View.OnClickListener{

    //用于显示客服信息的dialog
    private Dialog dialog = null;
    private View dialogView;
    private Button okBn;

    private LinearLayout qqLl;
    private LinearLayout phoneLl;
    private LinearLayout weixinLl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base_connect, container,false);
        //获取界面指针
        qqLl = (LinearLayout) v.findViewById(R.id.ll_bottom_qq);
        phoneLl= (LinearLayout) v.findViewById(R.id.ll_bottom_phone);
        weixinLl= (LinearLayout) v.findViewById(R.id.ll_bottom_weixin);
        // Inflated without a parent so that setContentView can attach it to the Dialog later.
        dialogView = inflater.inflate(R.layout.dialog_base, null);
        okBn = (Button) dialogView.findViewById(R.id.bn_dialog_base_ok);
        okBn.setOnClickListener(this);
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        qqLl.setOnClickListener(this);
        phoneLl.setOnClickListener(this);
        weixinLl.setOnClickListener(this);
        //生成客服dialog
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setTitle(null);
        dialog.setContentView(dialogView);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here cause no action; the ok button can only be pressed once the dialog
        // is shown, by which time onActivityCreated has created it.
        switch (v.getId()){
            //关闭客服dialog
            case R.id.bn_dialog_base_ok:
                dialog.dismiss();
                break;

            case R.id.ll_bottom_qq:
                PhoneQQTools.QQ(getActivity());
                break;

            case R.id.ll_bottom_phone:
                PhoneQQTools.callPhone(getActivity());
                break;

            case R.id.ll_bottom_weixin:
                dialog.show();
                break;
        }
    }
}
