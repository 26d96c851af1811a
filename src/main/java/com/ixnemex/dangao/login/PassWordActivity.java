/*
 * Runs the first step of password recovery. The user enters a phone number, requests a
 * verification code, then submits the code. Clicks come through onViewClicked and are sent by view
 * id to finish, sendCode or checkCode. Each request puts its values in a map, turns the map into
 * JSON with Gson and subscribes a ProgressSubscriber to a LoginHttp call. A response with status
 * "1" opens NewPassWordActivity with the user's id, name and phone, and closes this screen.
 */
package com.ixnemex.dangao.login;

import android.content.Intent;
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
import com.hc.base.util.ToastUtil;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.LoginHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.shop.ResultEntity;
import com.ixnemex.dangao.util.CountdownUtil;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.PhoneNumUtil;

import java.util.HashMap;
import java.util.Map;

public class PassWordActivity extends MBaseAty {
    @Bind(R.id.iv_password_back)
    ImageView ivPasswordBack;
    @Bind(R.id.et_password_phone_num)
    EditText etPasswordPhoneNum;
    @Bind(R.id.et_password_code)
    EditText etPasswordCode;
    @Bind(R.id.tv_password_send_code)
    TextView tvPasswordSendCode;
    @Bind(R.id.tv_password_next)
    TextView tvPasswordNext;
    /**
     * The countdown on the send-code text is built in initWeight and started by sendCode, so it
     * exists only after the base onCreate has run.
     */
    private CountdownUtil time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and views bound before super.onCreate, since it calls initWeight,
        // which uses tvPasswordSendCode and would see null fields otherwise.
        setContentView(R.layout.activity_password);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        // The countdown is tied to tvPasswordSendCode, so that field must already be bound when
        // this runs.
        time = new CountdownUtil(tvPasswordSendCode, 60000, 1000);
    }

    @OnClick({R.id.iv_password_back, R.id.tv_password_next, R.id.tv_password_send_code})
    public void onViewClicked(View view) {
        // Ids not listed in the cases are ignored.
        switch (view.getId()) {
            case R.id.iv_password_back:
                finish();
                break;
            case R.id.tv_password_send_code:
                sendCode();
                break;
            case R.id.tv_password_next:
                checkCode();
                break;
        }
    }

    private void sendCode() {
        // Trimming makes input of only spaces count as empty and keeps spaces out of the number
        // check and the request.
        final String phone_num = etPasswordPhoneNum.getText().toString().trim();
        if (phone_num.isEmpty()) {
            ToastUtil.showMessage(this, "请输入手机号");
        } else if (PhoneNumUtil.isMobileNO(phone_num)) {
            // The countdown starts before the request goes out, so it keeps running even if the
            // request later fails.
            time.start();
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone_num);
            Gson gson = new Gson();
            // The body is a JSON object with the single key "phone", for example
            // {"phone":"<number>"}.
            String json = gson.toJson(map);
            ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(LoginHttp.class, "https://api.shop.example/index.php/").getCheckCode(json))
                    .subscribe(new ProgressSubscriber<ResultEntity>(this) {
                        @Override
                        public void onNext(ResultEntity resultEntity) {
                            super.onNext(resultEntity);
                            // Any exception thrown while showing the server message is printed and
                            // not passed on.
                            try {
                                ToastUtil.showMessage(PassWordActivity.this, resultEntity.getMsg());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors get only ProgressSubscriber's default handling. Nothing here
                            // resets the countdown.
                            super.onError(e);
                        }
                    });
        } else {
            ToastUtil.showMessage(this, "请输入正确的手机号码");
        }
    }

    /**
     * Unlike sendCode, this checks only that both fields are non-empty. The phone format is not
     * checked before sending.
     */
    private void checkCode() {
        final String phone_num = etPasswordPhoneNum.getText().toString().trim();
        final String check_code = etPasswordCode.getText().toString().trim();
        if (phone_num.isEmpty()) {
            ToastUtil.showMessage(this, "请输入手机号");
        } else if (check_code.isEmpty()) {
            ToastUtil.showMessage(this, "请输入验证码");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone_num);
            map.put("code", check_code);
            Gson gson = new Gson();
            // The body has two keys, for example {"phone":"<number>","code":"<code>"}.
            String json = gson.toJson(map);
            ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(LoginHttp.class, "https://api.shop.example/index.php/").checkCode(json))
                    .subscribe(new ProgressSubscriber<UserInfo>(PassWordActivity.this) {
                        @Override
                        public void onNext(UserInfo userInfo) {
                            super.onNext(userInfo);
                            // The server message is shown whatever the status is.
                            ToastUtil.showMessage(PassWordActivity.this, userInfo.getMsg());
                            // Calling equals on the literal avoids a crash when status is null.
                            // Any value other than "1" leaves the user on this screen.
                            if ("1".equals(userInfo.getStatus())) {
                                Intent intent = new Intent(PassWordActivity.this, NewPassWordActivity.class);
                                // The user id, user name and trimmed phone number go to the next
                                // screen under these extra keys.
                                intent.putExtra("HuserID", userInfo.getHuserID());
                                intent.putExtra("Husername", userInfo.getHusername());
                                intent.putExtra("phone", phone_num);
                                startActivity(intent);
                                // Finishing means Back from the next screen does not return to
                                // this step.
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }
}
