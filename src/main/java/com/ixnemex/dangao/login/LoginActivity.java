/*
 * Signs a user in by phone and verification code, by phone and password, or through a QQ or WeChat
 * account, posting JSON bodies through LoginHttp and passing a successful result to
 * Global.getUserInfoPost. One click handler drives it all, and the isCode flag decides whether the
 * second field holds a code or a password. A third-party login fetches the platform's unionid,
 * asks the server whether it is bound, and sends unbound users to BindPhoneActivity. The screen
 * closes with RESULT_OK when that activity returns OK for request 9, or when RxBus delivers
 * message 1113 under this class's simple name.
 */
package com.ixnemex.dangao.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.hc.base.util.MessageSocket;
import com.hc.base.util.RxBus;
import com.hc.base.util.ToastUtil;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.LoginHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.shop.ResultEntity;
import com.ixnemex.dangao.util.CountdownUtil;
import com.ixnemex.dangao.util.Global;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.PhoneLineUtil;
import com.ixnemex.dangao.util.PhoneNumUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆，三方登陆，密码登陆，验证码登陆
 */

public class LoginActivity extends MBaseAty {
    /**
     * The view fields are package-visible so the binder in this package can assign and clear them;
     * they stay null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.iv_login_back)
    ImageView ivLoginBack;
    @Bind(R.id.et_login_phone_num)
    EditText etLoginPhoneNum;
    @Bind(R.id.et_login_code)
    EditText etLoginCode;
    @Bind(R.id.tv_login_send_code)
    TextView tvLoginSendCode;
    @Bind(R.id.tv_login_login)
    TextView tvLoginLogin;
    @Bind(R.id.tv_login_change)
    TextView tvLoginChange;
    @Bind(R.id.iv_login_wechat)
    ImageView ivLoginWechat;
    @Bind(R.id.iv_login_qq)
    ImageView ivLoginQq;
    @Bind(R.id.tv_login_tel)
    TextView tvLoginTel;

    /*外部变量*/
    private CountdownUtil time;
    /**
     * Set in onCreate; the anonymous callbacks use it as the Context for toasts and progress
     * subscribers.
     */
    private LoginActivity self;

    /*内部变量*/
    private boolean isCode = true;
    /**
     * Holds the number last read by getCheckCode; login reads the same text into its own local of
     * the same name and does not use this field.
     */
    private String phone_num;

    /*第三方登陆*/
    private String type;
    /**
     * getThirdPlatformUserInfo sets type to "qq" or "wx" before the platform request starts, and
     * checkPost reads it later, so it reflects the platform tapped most recently.
     */
    private String userName;

    /*rx2*/
    private Observable observable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view is set and bound before super.onCreate, which calls initWeight;
        // initWeight reads tvLoginSendCode, so this order keeps that view non-null there.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        self = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        // The countdown gets 60 * 1000 = 60000 ms and a 1000 ms step on tvLoginSendCode;
        // getCheckCode starts it.
        time = new CountdownUtil(tvLoginSendCode, 60 * 1000, 1000);
        /*观察者初始化*/
        observable = RxBus.getInstance().register(getClass().getSimpleName(), MessageSocket.class);
        /*订阅次批绑定的接口*/
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MessageSocket>() {
            // observeOn puts this on the main thread, so rxBusCall can finish the activity
            // directly.
            @Override
            public void accept(MessageSocket m) throws Exception {
                // Messages reach here because getClass().getSimpleName() equals
                // LoginActivity.class.getSimpleName(), the key that NewPassWordActivity posts to;
                // a subclass would register under its own name and would not get them.
                rxBusCall(m);
            }
        });

    }


    /**
     * The binder attaches this handler to all seven clickable views, and the view id picks the
     * action.
     */
    @OnClick({R.id.iv_login_back, R.id.tv_login_send_code, R.id.tv_login_login,
            R.id.tv_login_change, R.id.iv_login_wechat, R.id.iv_login_qq,
            R.id.tv_login_tel})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_login_back:/*返回登陆*/
                finish();
                break;
            case R.id.tv_login_send_code:/*发送验证码/密码*/
                // In code mode the button requests a code; in password mode it acts as the
                // forgotten-password link to PassWordActivity, matching the text set by the mode
                // switch below.
                if (isCode) {
                    getCheckCode();
                } else {
                    intent = new Intent(this, PassWordActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.tv_login_login:/*登陆*/
                login();
                break;
            // Toggling rewrites both buttons and clears the second field, so a half-typed code is
            // never sent as a password or the reverse.
            case R.id.tv_login_change:/*登陆方式切换*/
                if (isCode) {
                    isCode = false;
                    tvLoginSendCode.setText("忘记密码？");
                    tvLoginSendCode.setTextColor(getResources().getColor(R.color.color_b0));
                    // Resource id 0 removes the background, so the forgotten-password text shows
                    // without the button shape.
                    tvLoginSendCode.setBackgroundResource(0);
                    tvLoginChange.setText("使用验证码登录");
                    etLoginCode.setText("");
                    etLoginCode.setHint("请输入密码");
                    // Masked text input in password mode.
                    etLoginCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isCode = true;
                    tvLoginSendCode.setText("获取验证码");
                    tvLoginSendCode.setTextColor(getResources().getColor(R.color.system_color));
                    tvLoginSendCode.setBackgroundResource(R.drawable.ret_cor_red_50);
                    tvLoginChange.setText("使用密码登录");
                    etLoginCode.setText("");
                    etLoginCode.setHint("请输入验证码");
                    // Digits only in code mode; this also drops the masking that password mode
                    // set.
                    etLoginCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                break;
            // The number passed selects the platform in getThirdPlatformUserInfo: 2 is WeChat and
            // 1 is QQ.
            case R.id.iv_login_wechat:/*微信登陆*/
                getThirdPlatformUserInfo(2);
                break;
            case R.id.iv_login_qq:/*qq登陆*/
                getThirdPlatformUserInfo(1);
                break;
            // The positive button dials at once only when Global.checkPermission returns true;
            // otherwise the call is left to onRequestPermissionsResult, which handles the same
            // request code 111.
            case R.id.tv_login_tel:/*联系客服*/
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示").setMessage("400-000-0000").setPositiveButton("呼叫", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                boolean isAllow = Global.checkPermission(LoginActivity
                                        .this, Manifest.permission.CALL_PHONE, 111);
                                if (isAllow) {
                                    PhoneLineUtil.callPhone(LoginActivity.this);
                                }
                            }
                        }).setNegativeButton("取消", null);
                // The negative button has a null listener, so it only dismisses the dialog.
                builder.create().show();

                break;
        }
    }

    /**
     * 获取第三方登陆的信息，并请求绑定接口
     *
     * @param sanType 1 QQ，2 微信
     */
    private void getThirdPlatformUserInfo(int sanType) {
        // platform is assigned only for 1 and 2, which are the only values the callers here pass.
        Platform platform = null;
        switch (sanType) {
            case 1:
                platform = ShareSDK.getPlatform(QQ.NAME);
                type = "qq";
                break;
            case 2:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                type = "wx";
                break;
            default:
                break;
        }
        //授权过就移除
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.SSOSetting(false);
        // 设置事件回调
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // 输出所有授权信息
                platform.getDb().exportData();

                // Only the user-info action goes on to the bind check; other action codes stop
                // after exportData.
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();
                    // The unionid travels on to checkPost and then to BindPhoneActivity; it is
                    // final so the Runnable below can capture it.
                    final String key = platDB.get("unionid");// 获取授权唯标识
                    userName = platDB.getUserName();
                    // runOnUiThread makes checkPost, and the progress subscriber it creates, start
                    // on the main thread whichever thread delivers onComplete.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkPost(key);
                        }
                    });
                }

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // 输出所有授权信息
                platform.getDb().exportData();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // 输出所有授权信息
                platform.getDb().exportData();
            }
        });
        // 获取用户资料
        platform.showUser(null);
    }

    /**
     * @param key unionid
     */
    private void checkPost(String key) {
        // After a WeChat tap the map holds key = the unionid and type = "wx", which Gson turns
        // into a two-field JSON object.
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("key", key);
        postMap.put("type", type);
        String postContent = new Gson().toJson(postMap);

        LoginHttp request = ServiceFactory.getInstance().createRetrofitService(LoginHttp
                .class, "https://api.shop.example/index.php/");
        ServiceFactory.getInstance().setObservable(request.checkBindStaus(postContent))
                .subscribe(new ProgressSubscriber<UserInfo>(self) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        super.onNext(userInfo);
                        ToastUtil.showMessage(self, userInfo.getMsg());
                        // "1".equals also handles a null status, which falls to the bind branch;
                        // an unbound account goes to BindPhoneActivity with the same key and type
                        // under request code 9, which onActivityResult watches.
                        if ("1".equals(userInfo.getStatus())) {
                            Global.getUserInfoPost(self, userInfo.getHusername(), userInfo
                                    .getHuserID());
                        } else {
                            Intent intent = new Intent(LoginActivity.this, BindPhoneActivity
                                    .class);
                            intent.putExtra("key", key);
                            intent.putExtra("type", type);
                            startActivityForResult(intent, 9);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    /**
     * 登陆
     */
    private void login() {
        // Both inputs are trimmed, so text made only of spaces counts as empty.
        String phone_num = etLoginPhoneNum.getText().toString().trim();
        String check_code = etLoginCode.getText().toString().trim();
        if (phone_num.isEmpty()) {
            ToastUtil.showMessage(this, "请输入手机号");
        } else {
            if (check_code.isEmpty()) {
                // The prompt for the empty second field names a code or a password depending on
                // isCode.
                if (isCode) {
                    ToastUtil.showMessage(this, "请输入验证码");
                } else {
                    ToastUtil.showMessage(this, "请输入密码");
                }
            } else {
                Map<String, Object> postMap = new HashMap<>();
                postMap.put("phone", phone_num);
                // Both modes send the second field as "userpass"; the request body does not say
                // whether it holds a code or a password.
                postMap.put("userpass", check_code);
                String postContent = new Gson().toJson(postMap);
                LoginHttp request = ServiceFactory.getInstance().createRetrofitService
                        (LoginHttp.class, "https://api.shop.example/index.php/");
                ServiceFactory.getInstance().setObservable(request.login(postContent))
                        .subscribe(new ProgressSubscriber<UserInfo>(this) {
                            @Override
                            public void onNext(UserInfo userInfo) {
                                super.onNext(userInfo);
                                ToastUtil.showMessage(LoginActivity.this, userInfo.getMsg());
                                // Only status "1" goes on to Global.getUserInfoPost; any other
                                // status just shows the server's message.
                                if ("1".equals(userInfo.getStatus())) {
                                    Global.getUserInfoPost(self, userInfo.getHusername(), userInfo
                                            .getHuserID());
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

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        phone_num = etLoginPhoneNum.getText().toString().trim();
        if (phone_num.isEmpty()) {
            ToastUtil.showMessage(self, "请输入手机号");
        } else {
            // PhoneNumUtil checks the format before any network call, so an invalid number neither
            // starts the countdown nor reaches the server.
            if (PhoneNumUtil.isMobileNO(phone_num)) {
                // The countdown starts before the request is sent, so it keeps running even if the
                // request later fails.
                time.start();
                Map<String, Object> postMap = new HashMap<>();
                postMap.put("phone", phone_num);
                String postContent = new Gson().toJson(postMap);
                LoginHttp request = ServiceFactory.getInstance().createRetrofitService
                        (LoginHttp.class, "https://api.shop.example/index.php/");
                ServiceFactory.getInstance().setObservable(request.loginCode(postContent))
                        .subscribe(new ProgressSubscriber<ResultEntity>(this) {
                            @Override
                            public void onNext(ResultEntity resultEntity) {
                                super.onNext(resultEntity);
                                // The try wraps only the toast; an exception there is printed and
                                // otherwise ignored.
                                try {
                                    ToastUtil.showMessage(LoginActivity.this, resultEntity.getMsg());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            } else {
                ToastUtil.showMessage(self, "请输入正确的手机号码");
            }
        }
    }

    /**
     * 打电话的回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 111 matches the request code passed to Global.checkPermission in the call dialog; an
        // empty grantResults array, as from an interrupted request, counts as a refusal.
        switch (requestCode) {
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhoneLineUtil.callPhone(LoginActivity.this);
                } else {
                    ToastUtil.showMessage(this, "授权失败");
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9 is the BindPhoneActivity launch in checkPost; only RESULT_OK closes this
        // screen and passes RESULT_OK on to its caller, and any other result leaves the login
        // screen open.
        if (RESULT_OK == resultCode && 9 == requestCode) {
            setResult(RESULT_OK);
            this.self.finish();
        }

    }

    /**
     * RxBus消息的订阅方法，收到1113时关闭登陆页
     */
    public void rxBusCall(MessageSocket m) {
        // Only id 1113 is handled, which NewPassWordActivity posts after a successful password
        // change; other ids are ignored.
        switch (m.id) {
            case 1113:
                setResult(RESULT_OK);
                this.self.finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //当观察者不为空的时候，解绑观察者，不解绑可能出现内存泄漏,当页面销毁的时候，需要把观察者，观察者也解绑
        if (observable != null) {
            RxBus.getInstance().unregister(getClass().getSimpleName(), observable);
        }
    }
}
