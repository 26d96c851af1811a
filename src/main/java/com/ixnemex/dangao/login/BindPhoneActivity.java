/*
 * Screen for binding a phone number during login. initWeight reads the key and type intent extras
 * and creates a CountdownUtil on the send-code button. The send-code button validates the number,
 * starts the countdown and requests a code through LoginHttp.bindCheckCode. The bind button checks
 * that phone and code are filled in, then sends phone, code, key and type to LoginHttp.bind. If
 * that answers with status "1", Global.getUserInfoPost receives the returned user name and id.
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
import com.hc.base.util.ToastUtil;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.LoginHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.shop.ResultEntity;
import com.ixnemex.dangao.util.CountdownUtil;
import com.ixnemex.dangao.util.Global;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.PhoneNumUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * description：登录绑定手机号页面
 */

public class BindPhoneActivity extends MBaseAty {
    @Bind(R.id.iv_password_back)
    ImageView ivPasswordBack;
    @Bind(R.id.et_bind_phone_num)
    EditText etBindPhoneNum;
    @Bind(R.id.et_bind_code)
    EditText etBindCode;
    @Bind(R.id.tv_bind_send_code)
    TextView tvBindSendCode;
    @Bind(R.id.tv_bind_bind)
    TextView tvBindBind;

    /**
     * The activity itself, used as the Context for toasts, subscribers and the user-info call,
     * because inside the anonymous subscribers this means the subscriber.
     */
    private BindPhoneActivity self;
    /**
     * key and type come from intent extras and are sent unchanged in the bind request.
     * getStringExtra gives null when an extra is absent.
     */
    private String key;
    private String type;
    private String code;
    /**
     * Built with the send-code TextView, 60000 and 1000, and started only after a number passes
     * validation.
     */
    private CountdownUtil time;
    private String phone;
    /**
     * phone_num and check_code hold the last text read from the inputs. The request methods read
     * these fields rather than the views, so bind and getCheckCode fill them first.
     */
    private String phone_num;
    private String check_code;

    /**
     * Views are bound before super.onCreate, so the bound fields are set before anything the base
     * class runs. initWeight passes tvBindSendCode to CountdownUtil, so it needs them bound.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bindphone);
        ButterKnife.bind(this);//view注入框架
        self = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        key = getIntent().getStringExtra("key");
        type = getIntent().getStringExtra("type");
        time = new CountdownUtil(tvBindSendCode, 60000, 1000);
    }

    @Override
    @OnClick({R.id.iv_password_back, R.id.tv_bind_bind, R.id.tv_bind_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_password_back:
                this.finish();
                break;
            case R.id.tv_bind_send_code:
                getCheckCode();
                break;
            case R.id.tv_bind_bind:
                bind();
                break;
            default:
                break;
        }
    }

    /**
     * 描述：绑定手机
     */
    private void bind() {
        phone_num = etBindPhoneNum.getText().toString();
        check_code = etBindCode.getText().toString();
        // Only length is tested, so an entry of " " counts as filled and goes on to the request.
        if (phone_num.isEmpty()) {
            ToastUtil.showMessage(self, "请输入手机号");
        } else if (check_code.isEmpty()) {
            ToastUtil.showMessage(self, "请输入验证码");
        } else {
            bindloginPost();
        }
    }

    //绑定
    private void bindloginPost() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("phone", phone_num);
        fields.put("code", check_code);
        fields.put("key", key);
        fields.put("type", type);
        Gson gson = new Gson();
        String jsonstr = gson.toJson(fields);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(LoginHttp.class, "https://api.cakeshop.example/index.php/").bind(jsonstr)).subscribe(new ProgressSubscriber<UserInfo>(self) {
            @Override
            public void onNext(UserInfo entity) {
                super.onNext(entity);
                try {
                    ToastUtil.showMessage(self, entity.getMsg());
                    // Status is compared as the string "1", and calling equals on the literal also
                    // copes with a null status.
                    if ("1".equals(entity.getStatus())) {
                        //获取用户信息
                        Global.getUserInfoPost(self, entity.getHusername(), entity.getHuserID());
                    }
                } catch (Exception ex) {
                    // Exceptions from the toast or the user-info call are printed and swallowed
                    // here rather than escaping onNext.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 描述：  请求获取验证码
     */
    private void getCheckCode() {
        phone_num = etBindPhoneNum.getText().toString();
        if (phone_num.isEmpty()) {
            ToastUtil.showMessage(self, "请输入手机号");
        } else if (PhoneNumUtil.isMobileNO(phone_num)) {
            // The countdown starts before the request is sent, so it runs even when the request
            // fails.
            time.start();
            getCheckCodePost();
        } else {
            ToastUtil.showMessage(self, "请输入正确的手机号码");
        }
    }

    //请求获取验证码
    private void getCheckCodePost() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("phone", phone_num);
        Gson gson = new Gson();
        String jsonstr = gson.toJson(fields);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(LoginHttp.class, "https://api.cakeshop.example/index.php/").bindCheckCode(jsonstr)).subscribe(new ProgressSubscriber<ResultEntity>(self) {
            @Override
            public void onNext(ResultEntity entity) {
                super.onNext(entity);
                try {
                    // The server's message is shown without a status check, for success and
                    // failure alike.
                    ToastUtil.showMessage(self, entity.getMsg());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
