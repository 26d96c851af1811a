/*
 * Sets a new password: it reads the account id, name and phone from the launching intent, checks
 * that the two entered passwords are non-empty and equal, then posts the account id and new
 * password through LoginHttp. On status 1 it signs the user in via Global.getUserInfoPost and
 * posts RxBus message 1113 under LoginActivity's simple name, which makes an open LoginActivity
 * finish with RESULT_OK.
 */
package com.ixnemex.dangao.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hc.base.util.MessageSocket;
import com.hc.base.util.RxBus;
import com.hc.base.util.ToastUtil;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.LoginHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.shop.ResultEntity;
import com.ixnemex.dangao.util.Global;
import com.ixnemex.dangao.util.MBaseAty;

import java.util.HashMap;
import java.util.Map;

public class NewPassWordActivity extends MBaseAty {


    @Bind(R.id.iv_new_password_back)
    ImageView ivNewPasswordBack;
    @Bind(R.id.et_new_password_phone_num)
    EditText etNewPasswordPhoneNum;
    @Bind(R.id.et_new_password_agin)
    EditText etNewPasswordAgin;
    @Bind(R.id.tv_new_password_finish)
    TextView tvNewPasswordFinish;

    /**
     * Set in onCreate and used as the Context for toasts inside the request callback.
     */
    private NewPassWordActivity self;
    private String huserID;
    private String husername;
    private String new_password;
    private String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_password);
        ButterKnife.bind(this);
        self=this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        // Extra keys are case-sensitive, so "HuserID" and "Husername" must match what the launcher
        // put; a missing extra leaves the field null.
        huserID = getIntent().getStringExtra("HuserID");
        husername = getIntent().getStringExtra("Husername");
        phone = getIntent().getStringExtra("phone");
    }

    @OnClick({R.id.iv_new_password_back, R.id.tv_new_password_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_new_password_back://返回
                finish();
                break;
            case R.id.tv_new_password_finish://完成
                // etNewPasswordPhoneNum supplies the new password and etNewPasswordAgin the
                // confirmation; the checks run in order, and each failure breaks out before any
                // request is made.
                new_password = etNewPasswordPhoneNum.getText().toString().trim();
                String confirm_password = etNewPasswordAgin.getText().toString().trim();
                if (new_password.isEmpty()) {
                    ToastUtil.showMessage(self, "请输入新密码");
                    break;
                }
                if (confirm_password.isEmpty()) {
                    ToastUtil.showMessage(self, "请输入确认密码");
                    break;
                }
                // The comparison is done after trimming, so "abc " and "abc" count as equal and
                // "abc" is what gets sent.
                if (!new_password.equals(confirm_password)) {
                    ToastUtil.showMessage(self, "密码不一致");
                    break;
                }
                setNewPassword();
                break;
        }
    }

    /**
     * 设置密码
     */
    private void setNewPassword() {
        // new_password is the field set by onViewClicked just before this call, so this method
        // relies on validation having filled it.
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("HuserID", huserID);
        postMap.put("password", new_password);
        String postContent = new Gson().toJson(postMap);

        LoginHttp request = ServiceFactory.getInstance().createRetrofitService(LoginHttp.class, "https://api.shop.example/index.php/");

        ServiceFactory.getInstance().setObservable(request.setNewPassWord(postContent))
                .subscribe(new ProgressSubscriber<ResultEntity>(this) {
                    @Override
                    public void onNext(ResultEntity resultEntity) {
                        super.onNext(resultEntity);
                        // The try covers the toast, the login post and the RxBus post; an
                        // exception in any of them is printed and the rest of the block is
                        // skipped.
                        try {
                            ToastUtil.showMessage(self, resultEntity.getMsg());
                            // Status is compared here as an int, unlike the string "1" checked on
                            // UserInfo in LoginActivity.
                            if (resultEntity.getStatus() == 1) {
                                Global.getUserInfoPost(self, husername, huserID);
                                // The key must equal the one LoginActivity registered under, and
                                // 1113 is the id its rxBusCall handles by finishing.
                                RxBus.getInstance().post(LoginActivity.class.getSimpleName(),new MessageSocket(1113));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
