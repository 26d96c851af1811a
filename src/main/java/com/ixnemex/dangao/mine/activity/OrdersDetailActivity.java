/*
 * Shows one order, identified by the order id passed in the intent, and offers the actions its
 * state allows. initWeight prepares number formatting, an event-bus subscription and the WeChat
 * API; initData fetches the order, fills the views, records the state in type and the first
 * product id in proid, and rebuilds one row per product. Clicks dispatch on type: cancel or pay a
 * pending order, or reopen the product of a finished or cancelled one. Payment runs either as an
 * Alipay task on a worker thread, whose result reaches mHandler, or as a WeChat request; bus
 * messages with id 1111 are handled by rxBusCall. Both success paths open PayOKActivity with the
 * order id and totalPrice, then close this screen.
 */
package com.ixnemex.dangao.mine.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hc.base.util.LoadingUtil;
import com.hc.base.util.MessageSocket;
import com.hc.base.util.RxBus;
import com.hc.base.util.ToastUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.entity.OrdersDetailEntity;
import com.ixnemex.dangao.mine.entity.PayEntity;
import com.ixnemex.dangao.mine.entity.PayWeChatEntity;
import com.ixnemex.dangao.mine.pay.PayResult;
import com.ixnemex.dangao.pop.PopCancleOrders;
import com.ixnemex.dangao.pop.PopPay;
import com.ixnemex.dangao.shop.ResultEntity;
import com.ixnemex.dangao.util.Global;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.PhoneLineUtil;
import com.ixnemex.dangao.util.Utils;
import com.ixnemex.dangao.wedgit.CustomRoundAngleImageView;
import com.ixnemex.dangao.wedgit.DrawableCenterTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own listener for both popups: PopCancleOrders reports the chosen reason to onCancle,
 * and PopPay reports the chosen method to onZhiPay or onWeChatPay.
 */
public class OrdersDetailActivity extends MBaseAty implements PopCancleOrders.CancleListener, PopPay.PayListener {

    @Bind(R.id.tv_orders_detail_state)
    TextView tvOrdersDetailState;
    @Bind(R.id.tv_orders_detail_pay)
    TextView tvOrdersDetailPay;
    @Bind(R.id.tv_orders_detail_name)
    TextView tvOrdersDetailName;
    @Bind(R.id.tv_orders_detail_phone)
    TextView tvOrdersDetailPhone;
    @Bind(R.id.tv_orders_detail_address)
    TextView tvOrdersDetailAddress;
    @Bind(R.id.tv_orders_detail_freight)
    TextView tvOrdersDetailFreight;
    @Bind(R.id.tv_orders_detail_favourable)
    TextView tvOrdersDetailFavourable;
    @Bind(R.id.tv_orders_detail_pay_money)
    TextView tvOrdersDetailPayMoney;
    @Bind(R.id.tv_orders_detail_service)
    DrawableCenterTextView tvOrdersDetailService;
    @Bind(R.id.tv_orders_detail_orders_num)
    TextView tvOrdersDetailOrdersNum;
    @Bind(R.id.tv_orders_detail_orders_time)
    TextView tvOrdersDetailOrdersTime;
    @Bind(R.id.tv_orders_detail_pay_type)
    TextView tvOrdersDetailPayType;
    @Bind(R.id.tv_orders_detail_get_time)
    TextView tvOrdersDetailGetTime;
    @Bind(R.id.tv_orders_detail_leave_word)
    TextView tvOrdersDetailLeaveWord;
    @Bind(R.id.tv_orders_detail_other)
    TextView tvOrdersDetailOther;
    @Bind(R.id.tv_orders_detail_1)
    TextView tvOrdersDetail1;
    @Bind(R.id.tv_orders_detail_2)
    TextView tvOrdersDetail2;
    @Bind(R.id.bottom)
    RelativeLayout bottom;
    @Bind(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Alias for the activity, needed inside anonymous subscribers, runnables and listeners where
     * this would refer to the inner object.
     */
    private OrdersDetailActivity self;
    private Observable observable;
    /**
     * Stays -1 until the order loads, then mirrors the server state 1 to 4; onViewClicked does
     * nothing for a button whose state has no case, including -1.
     */
    private int type = -1;
    /**
     * The order id read from the intent extra "data"; every request and the PayOKActivity launch
     * use it.
     */
    private String newOID;
    /**
     * Product id of the first line item, used by the re-purchase button; stays null when the order
     * has no items, and that click then returns early.
     */
    private String proid;
    private PopPay popPay;
    /**
     * The amount sent to both payment calls and passed to PayOKActivity; it holds exactly two
     * decimal places once initData has normalized it.
     */
    private BigDecimal totalPrice;
    private DecimalFormat df;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and bound before super.onCreate because the base class calls
        // initWeight and initData from there, and those touch the bound views.
        setContentView(R.layout.activity_orders_detail);
        ButterKnife.bind(this);
        self = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        setTitle("我的订单");
        // A fixed decimal point, whatever the device's locale, so that BigDecimal can parse the text.
        df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        totalPrice = new BigDecimal("0.00");
        // Subscribes under the key "OrdersDetailActivity" and switches delivery to the main
        // thread, because rxBusCall touches views and starts activities; onDestroy unregisters
        // with the same key.
        observable = RxBus.getInstance().register(getClass().getSimpleName(), MessageSocket.class);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MessageSocket>() {
            @Override
            public void accept(MessageSocket message) throws Exception {
                rxBusCall(message);
            }
        });
        loadingDialog = LoadingUtil.creatLoadingDialog(this);
        // Read once here; initData, which reloads after a cancel, reuses this value instead of
        // reading the intent again.
        newOID = getIntent().getStringExtra("data");
        // The API object is kept in a field declared further down and later used by onWeChatPay to
        // send the payment request.
        api = WXAPIFactory.createWXAPI(self, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        Global.WECHAT_TYPE="OrdersDetailActivity";
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();
        // The dialog is stopped in both onNext and onError, so a failed load does not leave it
        // spinning.
        LoadingUtil.startLoading(loadingDialog);
        Map<String, Object> map = new HashMap<>();
        map.put("Husername", UserUtil.getUserInfo().getHusername());
        map.put("newOID", newOID);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.orders.example/index.php/").getOrdersDetail(json))
                .subscribe(new ProgressSubscriber<OrdersDetailEntity>(self) {
                    @Override
                    public void onNext(OrdersDetailEntity entity) {
                        super.onNext(entity);
                        LoadingUtil.stopLoading(loadingDialog);
                        totalPrice = entity.getZje();
                        // The server total is rounded to two places with the format's default
                        // half-even rounding and parsed back, e.g. 128.5 becomes "128.50" and
                        // 12.345 becomes "12.34", so totalPrice.toString() always sends two
                        // decimals.
                        totalPrice = new BigDecimal(df.format(totalPrice));
                        Drawable drawableLeft = null;
                        // Each state only sets texts or hides views; no branch makes a view
                        // visible again, so views hidden during an earlier load stay hidden after
                        // initData runs again. Any other index leaves drawableLeft null and type
                        // unchanged.
                        if (entity.getOzt_index() == 1) {
                            drawableLeft = getResources().getDrawable(R.mipmap.icon_orders_waitpay);
                            tvOrdersDetailState.setText("等待付款");
                            tvOrdersDetailPay.setText("应付款：¥" + entity.getZje());
                            tvOrdersDetail1.setText("取消订单");
                            tvOrdersDetail2.setText("去支付");
                            type = 1;
                        } else if (entity.getOzt_index() == 2) {
                            drawableLeft = getResources().getDrawable(R.mipmap.icon_orders_sending);
                            tvOrdersDetailState.setText("等待收货");
                            tvOrdersDetailPay.setText("已接单，请耐心等待");
                            bottom.setVisibility(View.GONE);
                            type = 2;
                        } else if (entity.getOzt_index() == 3) {
                            drawableLeft = getResources().getDrawable(R.mipmap.icon_orders_ok);
                            tvOrdersDetailState.setText("订单已完成");
                            tvOrdersDetailPay.setVisibility(View.GONE);
                            tvOrdersDetail1.setVisibility(View.GONE);
                            tvOrdersDetail2.setText("再次购买");
                            type = 3;
                        } else if (entity.getOzt_index() == 4) {
                            drawableLeft = getResources().getDrawable(R.mipmap.icon_orders_cancle);
                            tvOrdersDetailState.setText("订单已取消");
                            tvOrdersDetailPay.setVisibility(View.GONE);
                            tvOrdersDetail1.setText("删除订单");
                            tvOrdersDetail1.setVisibility(View.GONE);
                            tvOrdersDetail2.setText("再次购买");
                            type = 4;
                        }
                        // A null drawable clears the left icon, which is what an unrecognized
                        // state shows.
                        tvOrdersDetailState.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                        tvOrdersDetailState.setCompoundDrawablePadding(Utils.dp2px(self, 8));
                        tvOrdersDetailName.setText(entity.getShouhuaName());
                        tvOrdersDetailPhone.setText(entity.getShouhuaPhone());
                        tvOrdersDetailAddress.setText("地址：" + entity.getShouhuaSSQ() + " " + entity.getShouhuaAddress());

                        // Old rows are removed first because initData also runs again after a
                        // cancel; without this the product rows would be duplicated.
                        if (entity.getDetail() != null && entity.getDetail().size() > 0) {
                            llContainer.removeAllViews();
                            proid = entity.getDetail().get(0).getProductID();
                            for (int i = 0; i < entity.getDetail().size(); i++) {
                                // Inflating with the container as parent but attachToRoot false
                                // gives the row llContainer's layout params; the row is added
                                // explicitly at the end of the loop.
                                ViewGroup rl = (ViewGroup) LayoutInflater.from(self).inflate(R.layout.item_orders_item, llContainer, false);
                                CustomRoundAngleImageView iv_item_orders_pic = (CustomRoundAngleImageView) rl.findViewById(R.id.iv_item_orders_pic);
                                TextView tv_item_product_name = (TextView) rl.findViewById(R.id.tv_item_product_name);
                                TextView tv_item_product_spec = (TextView) rl.findViewById(R.id.tv_item_product_spec);
                                TextView tv_item_product_num = (TextView) rl.findViewById(R.id.tv_item_product_num);
                                TextView tv_item_product_num2 = (TextView) rl.findViewById(R.id.tv_item_product_num2);
                                TextView tv_item_product_money = (TextView) rl.findViewById(R.id.tv_item_product_money);
                                // Image loading is asynchronous; dontAnimate avoids a fade into
                                // the custom round-corner image view.
                                Glide.with(self).load(entity.getDetail().get(i).getLitpic()).dontAnimate().centerCrop().into(iv_item_orders_pic);
                                tv_item_product_name.setText(entity.getDetail().get(i).getProductName());
                                tv_item_product_spec.setText(entity.getDetail().get(i).getProductFujia());
                                tv_item_product_num2.setText("数量：" + entity.getDetail().get(i).getQuantity() + "件");
                                tv_item_product_num2.setVisibility(View.VISIBLE);
                                tv_item_product_num.setVisibility(View.GONE);
                                tv_item_product_money.setVisibility(View.VISIBLE);
                                tv_item_product_money.setText("¥" + entity.getDetail().get(i).getUnitPrice());

                                llContainer.addView(rl);
                            }
                        }

                        tvOrdersDetailFreight.setText("¥ " + entity.getPeisongfei());
                        tvOrdersDetailFavourable.setText("—¥ " + entity.getYhje());
                        tvOrdersDetailPayMoney.setText("¥" + entity.getZje());
                        tvOrdersDetailOrdersNum.setText(entity.getNewOID());
                        tvOrdersDetailOrdersTime.setText(entity.getOtime());
                        tvOrdersDetailPayType.setText("在线支付");
                        tvOrdersDetailGetTime.setText(entity.getShouhuaTime());
                        tvOrdersDetailLeaveWord.setText(entity.getShouhuaLiuyan());
                        // A null or empty message shows the placeholder text instead; the
                        // special-requirements field below follows the same rule.
                        if (entity.getShouhuaLiuyan() == null || entity.getShouhuaLiuyan().isEmpty()) {
                            tvOrdersDetailLeaveWord.setText("无");
                        } else {
                            tvOrdersDetailLeaveWord.setText(entity.getShouhuaLiuyan());
                        }
                        if (entity.getTeshuyaoqiu() == null || entity.getTeshuyaoqiu().isEmpty()) {
                            tvOrdersDetailOther.setText("无");
                        } else {
                            tvOrdersDetailOther.setText(entity.getTeshuyaoqiu());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.stopLoading(loadingDialog);
                    }
                });
    }

    /**
     * Dispatch depends on both the view id and type: in state 1 the two buttons cancel or pay, in
     * state 4 the first asks to delete, and in states 3 and 4 the second reopens the product.
     * State 2 hides the whole button bar.
     */
    @OnClick({R.id.tv_orders_detail_service, R.id.tv_orders_detail_1, R.id.tv_orders_detail_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_orders_detail_service:
                conversationWrapper();
                break;
            case R.id.tv_orders_detail_1:
                if (type == 1) {
                    cancleOrders();
                } else if (type == 4) {
                    // Deletion runs only after the positive button; the negative button has no
                    // listener and simply closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    builder.setTitle("提示").setMessage("删除订单").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            delOrders();
                        }
                    }).setNegativeButton("取消", null);
                    builder.create().show();
                }
                break;
            case R.id.tv_orders_detail_2:
                if (type == 1) {
                    pay();
                } else if (type == 3 || type == 4) {
                    // Guards against orders without items, where proid was never set.
                    if (proid == null || proid.isEmpty()) {
                        return;
                    }
                    ProductDetailActivity.qiDongProductDetailActivity(self, proid);
                }
                break;
        }
    }

    private void conversationWrapper() {
        // The service action needs storage permission first; when it is missing, the request code
        // 114 routes the user's answer to onRequestPermissionsResult, which calls
        // PhoneLineUtil.onLine only if it was granted.
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    114);
        } else {
            PhoneLineUtil.onLine(self);
        }
    }

    /**
     * PopPay 支付
     */
    private void pay() {
        // The popup is kept in a field so the Alipay handler and rxBusCall can dismiss it once a
        // payment result arrives.
        popPay = new PopPay(self, 1);
        popPay.setPayListener(self);
        popPay.showAtLocation(llContainer, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onZhiPay() {
        // Both permissions must already be granted to pay at once; otherwise both are requested
        // under code 113, and zhiPay runs later only if every one is granted.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {
            zhiPay();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    113);
        }
    }

    private void zhiPay() {
        Map<String, Object> map = new HashMap<>();
        map.put("newOID", newOID);
        // The amount goes as text, e.g. "128.50"; the WeChat request sends the same value under
        // the key "price" instead of "total".
        map.put("total", totalPrice.toString());
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.orders.example/").payZhi(json))
                .subscribe(new ProgressSubscriber<PayEntity>(self) {
                    @Override
                    public void onNext(PayEntity entity) {
                        super.onNext(entity);
                        // The server returns the signed order string that the payment SDK consumes
                        // unchanged.
                        final String orderInfo = entity.getPay();

                        // payV2 blocks until the payment flow ends, so it runs on a separate
                        // thread; its result map is posted to mHandler, which handles it on the
                        // main thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(self);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                // 1111 is the only what value mHandler acts on; any other message
                                // is ignored.
                                msg.what = 1111;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onWeChatPay() {
        // Unlike zhiPay, this path shows the loading dialog itself and stops it on both success
        // and error.
        LoadingUtil.startLoading(loadingDialog);
        Map<String, String> map = new HashMap<>();
        map.put("newOID", newOID);
        map.put("price", totalPrice.toString());
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.orders.example/").payWeChat(json))
                .subscribe(new ProgressSubscriber<PayWeChatEntity>(self) {
                    @Override
                    public void onNext(PayWeChatEntity entity) {
                        super.onNext(entity);
                        // Every request field is copied unchanged from the server's response,
                        // including the signature; the client computes none of them.
                        PayReq req = new PayReq();
                        req.appId = entity.getAppid();
                        req.partnerId = entity.getPartnerid();
                        req.prepayId = entity.getPrepayid();
                        req.nonceStr = entity.getNoncestr();
                        req.timeStamp = entity.getTimestamp();
                        req.packageValue = entity.getPackageX();
                        req.sign = entity.getSign();
                        // sendReq only hands the request to the WeChat app; the outcome is not
                        // returned here.
                        api.sendReq(req);
                        LoadingUtil.stopLoading(loadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.stopLoading(loadingDialog);
                    }
                });
    }

    private IWXAPI api;
    /**
     * A Handler built with no looper binds to the thread that creates it; as an instance field it
     * is created with the activity on the main thread, so handleMessage can update the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1111) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();// 同步返回需要验证的信息
                // The popup is dismissed for every result, so even on failure the user must tap
                // pay again to retry.
                if (popPay != null && popPay.isShowing()) {
                    popPay.dismiss();
                }
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showMessage(self, "支付成功");
                    Intent intent = new Intent(self, PayOKActivity.class);
                    intent.putExtra("data", newOID);
                    intent.putExtra("data2", totalPrice.toString());
                    startActivity(intent);
                    // Finishing here keeps the user from returning to a detail screen that still
                    // shows the pre-payment state.
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // This status only shows a toast; the screen stays open and type stays 1.
                    ToastUtil.showMessage(self, "支付结果确认中");
                } else {
                    ToastUtil.showMessage(self, "支付失败");
                }
            }
        }
    };

    public void rxBusCall(MessageSocket message) {
        // Only messages with id 1111 are handled; any other id is ignored without dismissing the
        // popup.
        if (message.id == 1111) {
            if (popPay != null && popPay.isShowing()) {
                popPay.dismiss();
            }
            // pos 0 follows the same success path as the Alipay handler; -1 and -2 show a failure
            // toast; any other pos only dismisses the popup.
            switch (message.pos) {
                case 0:
                    ToastUtil.showMessage(self, "支付成功");
                    Intent intent = new Intent(self, PayOKActivity.class);
                    intent.putExtra("data", newOID);
                    intent.putExtra("data2", totalPrice.toString());
                    startActivity(intent);
                    finish();
                    break;
                case -1:
                case -2:
                    ToastUtil.showMessage(self, "支付失败");
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 113:
                // An empty result array counts as a failure here.
                if (grantResults.length == 0) {
                    ToastUtil.showMessage(self, "授权失败");
                } else {
                    // One denied entry aborts the payment, so zhiPay runs only when both requested
                    // permissions were granted.
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            ToastUtil.showMessage(self, "授权失败");
                            return;
                        }
                    }
                    zhiPay();
                }
                break;
            case 114:
                // Code 114 requests a single permission, so only the first entry is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhoneLineUtil.onLine(self);
                } else {
                    ToastUtil.showMessage(self, "授权失败");
                }
                break;
        }
    }

    /**
     * 删除订单
     */
    private void delOrders() {
        // The order is identified by both its id and the current user's name.
        Map<String, Object> map = new HashMap<>();
        map.put("newOID", newOID);
        map.put("Husername", UserUtil.getUserInfo().getHusername());
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.orders.example/index.php/").delOrders(json))
                .subscribe(new ProgressSubscriber<ResultEntity>(self) {
                    @Override
                    public void onNext(ResultEntity entity) {
                        super.onNext(entity);
                        if (entity.getStatus() == 1) {
                            // The shared refresh flag is set before closing, whereas other server
                            // statuses keep the screen open and show the server's message.
                            Global.IS_REFRESH = true;
                            finish();
                        } else {
                            ToastUtil.showMessage(self, entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void cancleOrders() {
        // The listener is set right after showing; the reason only reaches onCancle once the user
        // picks one in the popup.
        PopCancleOrders popCancleOrders = new PopCancleOrders(self);
        popCancleOrders.showAtLocation(llContainer, Gravity.BOTTOM, 0, 0);
        popCancleOrders.setOnCancleListener(self);
    }

    @Override
    public void onCancle(String selectReson) {
        Map<String, Object> map = new HashMap<>();
        map.put("newOID", newOID);
        map.put("Husername", UserUtil.getUserInfo().getHusername());
        // The chosen reason is sent under the key "type", which is unrelated to this class's type
        // field.
        map.put("type", selectReson);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.orders.example/index.php/").cancleOrders(json))
                .subscribe(new ProgressSubscriber<ResultEntity>(self) {
                    @Override
                    public void onNext(ResultEntity entity) {
                        super.onNext(entity);
                        // The server's message is shown whatever the status.
                        ToastUtil.showMessage(self, entity.getMsg());
                        if (entity.getStatus() == 1) {
                            // A successful cancel reloads the whole order, which moves the screen
                            // to the cancelled state through initData and rebuilds the product
                            // rows.
                            initData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showMessage(self, "取消失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // observable stays null when initWeight never ran, so this check avoids unregistering a
        // subscription that was never made.
        if (observable != null) {
            RxBus.getInstance().unregister(getClass().getSimpleName(), observable);
        }
    }
}
