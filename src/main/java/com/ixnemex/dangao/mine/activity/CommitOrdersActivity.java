/*
 * Runs the order checkout screen. It reads cart items passed as JSON in the launching intent and
 * lists them with their total. It loads the user's default address and a price notice, and lets
 * the user pick an address, delivery time and coupon through other activities. Submitting
 * validates the form, posts the order and, on success, shows a PopPay popup whose callbacks start
 * payment through the Alipay PayTask or the WeChat SDK. Alipay results return through mHandler and
 * WeChat results through an RxBus message handled by rxBusCall; both dismiss the popup and move to
 * a success or order-detail screen. Every payment path reads ordersResultEntity and the server
 * totals in grandtotal and jrgrandtotal, so a successful submit must set them first.
 */
package com.ixnemex.dangao.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hc.base.util.LoadingUtil;
import com.hc.base.util.MessageSocket;
import com.hc.base.util.RxBus;
import com.hc.base.util.ToastUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.http.YuEEntity;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.entity.AddressListEntity;
import com.ixnemex.dangao.mine.entity.CommitOrdersEntity;
import com.ixnemex.dangao.mine.entity.OrdersResultEntity;
import com.ixnemex.dangao.mine.entity.PayEntity;
import com.ixnemex.dangao.mine.entity.PayWeChatEntity;
import com.ixnemex.dangao.mine.pay.PayResult;
import com.ixnemex.dangao.pop.PopPay;
import com.ixnemex.dangao.shop.CartItemEntity;
import com.ixnemex.dangao.shop.ResultEntity;
import com.ixnemex.dangao.util.Global;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.Utils;
import com.ixnemex.dangao.wedgit.CustomRoundAngleImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：提交订单
 */
public class CommitOrdersActivity extends MBaseAty implements PopPay.PayListener {
    /**
     * Bound fields are package-private rather than private because the generated binder in this
     * package assigns them directly.
     */
    @Bind(R.id.tv_commit_orders_name)
    TextView tvCommitOrdersName;
    @Bind(R.id.tv_commit_orders_phone)
    TextView tvCommitOrdersPhone;
    @Bind(R.id.tv_commit_orders_default)
    TextView tvCommitOrdersDefault;
    @Bind(R.id.tv_commit_orders_address)
    TextView tvCommitOrdersAddress;
    @Bind(R.id.rl_commit_orders_address)
    RelativeLayout rlCommitOrdersAddress;
    @Bind(R.id.ll_commit_orders_container)
    LinearLayout llCommitOrdersContainer;
    @Bind(R.id.tv_commit_orders_time)
    TextView tvCommitOrdersTime;
    @Bind(R.id.rl_commit_orders_time)
    RelativeLayout rlCommitOrdersTime;
    @Bind(R.id.et_commit_orders_wname)
    EditText etCommitOrdersWname;
    @Bind(R.id.et_commit_orders_phone)
    EditText etCommitOrdersPhone;
    @Bind(R.id.et_commit_orders_leave_word)
    EditText etCommitOrdersLeaveWord;
    @Bind(R.id.et_commit_orders_other)
    EditText etCommitOrdersOther;
    @Bind(R.id.tv_commit_orders_quan)
    TextView tvCommitOrdersQuan;
    @Bind(R.id.rl_commit_orders_quan)
    RelativeLayout rlCommitOrdersQuan;
    @Bind(R.id.cb_commit_orders_ye)
    CheckBox cbCommitOrdersYe;
    @Bind(R.id.tv_commit_orders_money)
    TextView tvCommitOrdersMoney;
    @Bind(R.id.tv_commit_orders_commit)
    TextView tvCommitOrdersCommit;
    @Bind(R.id.tv_commit_orders_address_no)
    TextView tvCommitOrdersAddressNo;
    @Bind(R.id.tv_commit_orders_quan_sel)
    TextView tvCommitOrdersQuanSel;
    @Bind(R.id.tv_commit_orders_tip)
    TextView tvCommitOrdersTip;
    @Bind(R.id.tv_commit_orders_jrprice)
    TextView tvCommitOrdersJrprice;

    /**
     * self is this activity. It is used inside anonymous classes, where this would refer to the
     * inner object.
     */
    private CommitOrdersActivity self;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * The delivery address in use. It is null until the default-address request or the address
     * picker supplies one, and submission is refused while it is null.
     */
    private AddressListEntity addressListEntity;
    /**
     * Cart items decoded from the intent's data extra. It stays null when the extra is missing or
     * empty.
     */
    private List<CartItemEntity> list;
    /**
     * Sum of price times quantity over items with a non-null price, kept at two decimals. It is
     * submitted as GrandTotal and drawn in the bottom money label.
     */
    private BigDecimal totalPrice;
    /**
     * The same sum taken over each item's jrprice, submitted as jrGrandTotal.
     */
    private BigDecimal jrTotalPrice;
    /**
     * Request-side copies of the cart lines, built in initData and sent as the order's items.
     */
    private List<CommitOrdersEntity> items;
    private DecimalFormat df;
    private OrdersResultEntity ordersResultEntity;
    private PopPay popPay;
    private LoadingDialog loadingDialog;
    /**
     * The subscription obtained from RxBus under this class's simple name, kept so onDestroy can
     * unregister it.
     */
    private Observable observable;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_commit_orders);
        ButterKnife.bind(this);
        // The layout is set, views are bound and self is assigned before super.onCreate. All of
        // them are therefore ready for anything the base class runs during its onCreate.
        self = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up state the rest of the screen relies on: the bus subscription, the two-decimal
     * formatter, zeroed totals, the decoded cart list and the WeChat API. initData reads list,
     * items, df and the totals set here.
     */
    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        setTitle("填写订单");
        // The tag passed to register is the class's simple name, and it must match the tag used by
        // unregister in onDestroy.
        observable = RxBus.getInstance().register(getClass().getSimpleName(), MessageSocket.class);
        // Messages are observed on the main thread because rxBusCall touches views and starts
        // activities.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MessageSocket>() {
            @Override
            public void accept(MessageSocket message) throws Exception {
                rxBusCall(message);
            }
        });
        // "#.00" always gives two decimals but drops a leading zero: 37.5 becomes "37.50" and 0
        // becomes ".00". BigDecimal parses ".00" back to 0.00, whose toString is "0.00". The point
        // is fixed, whatever the device's locale, so that BigDecimal can parse the text.
        df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        totalPrice = new BigDecimal("0.00");
        jrTotalPrice = new BigDecimal("0.00");
        String json = getIntent().getStringExtra("data");
        // Without a data extra, list stays null and the item loop in initData is skipped.
        // totalPrice then remains 0.00, which the submit check rejects.
        if (json != null && !json.isEmpty()) {
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<List<CartItemEntity>>() {
            }.getType());
        }
        items = new ArrayList<>();
        loadingDialog = LoadingUtil.creatLoadingDialog(this);
        // The orderer's name and phone are prefilled from the logged-in user and can be edited
        // before submitting.
        etCommitOrdersWname.setText(UserUtil.getUserInfo().getHname());
        etCommitOrdersPhone.setText(UserUtil.getUserInfo().getHtel());
        // The WeChat API handle is created and registered here so that onWeChatPay can send a pay
        // request later.
        api = WXAPIFactory.createWXAPI(self, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        Global.WECHAT_TYPE = "CommitOrdersActivity";
    }

    /**
     * Always requests the default address. For a non-empty cart it also fills items, the row views
     * and both totals, then requests the price notice. The total label is drawn in every case.
     */
    @Override
    public void initData() throws NullPointerException {
        super.initData();
        getDefaultAddress();
        // One pass over the cart builds a CommitOrdersEntity for the request and a row view for
        // the list, and adds the line to both totals.
        if (list != null && list.size() > 0) {
            items.clear();
            for (int i = 0; i < list.size(); i++) {
                CommitOrdersEntity commitOrdersEntity = new CommitOrdersEntity();
                // The cart row id is sent as cartid, and the line's jrprice travels in the ydprice
                // field.
                commitOrdersEntity.setCartid(list.get(i).getId());
                commitOrdersEntity.setProid(list.get(i).getProid());
                commitOrdersEntity.setProname(list.get(i).getProname());
                commitOrdersEntity.setPrice(list.get(i).getPrice());
                commitOrdersEntity.setYdprice(list.get(i).getJrprice());
                commitOrdersEntity.setFujia(list.get(i).getFujia());
                commitOrdersEntity.setQty(list.get(i).getNum());
                items.add(commitOrdersEntity);

                // Rows are inflated with attachToRoot false so the container's layout params
                // apply. Each row is then added explicitly at the end of the loop body.
                ViewGroup vitem = (ViewGroup) LayoutInflater.from(self).inflate(R.layout.item_orders_item, llCommitOrdersContainer, false);
                CustomRoundAngleImageView iv_item_orders_pic = (CustomRoundAngleImageView) vitem.findViewById(R.id.iv_item_orders_pic);
                TextView tv_item_product_name = (TextView) vitem.findViewById(R.id.tv_item_product_name);
                TextView tv_item_product_spec = (TextView) vitem.findViewById(R.id.tv_item_product_spec);
                TextView tv_item_product_num = (TextView) vitem.findViewById(R.id.tv_item_product_num);
                TextView tv_item_product_num2 = (TextView) vitem.findViewById(R.id.tv_item_product_num2);
                TextView tv_item_product_money = (TextView) vitem.findViewById(R.id.tv_item_product_money);
                Glide.with(self).load(list.get(i).getImgurl()).dontAnimate().centerCrop().into(iv_item_orders_pic);
                tv_item_product_name.setText(list.get(i).getProname());
                tv_item_product_spec.setText(list.get(i).getFujia());
                tv_item_product_num2.setText("数量：" + list.get(i).getNum() + "件");
                tv_item_product_num2.setVisibility(View.VISIBLE);
                tv_item_product_num.setVisibility(View.GONE);
                tv_item_product_money.setVisibility(View.VISIBLE);
                // A null price is displayed as zero and is left out of totalPrice below.
                if (list.get(i).getPrice() == null) {
                    tv_item_product_money.setText("\u00a50.00");
                } else {

                    tv_item_product_money.setText("\u00a5" + list.get(i).getPrice());
                }
                llCommitOrdersContainer.addView(vitem);

                // Quantity becomes a BigDecimal so that price times quantity stays exact until
                // formatting.
                BigDecimal quantity = new BigDecimal(list.get(i).getNum());
                if (list.get(i).getPrice() != null) {
                    totalPrice = totalPrice.add(list.get(i).getPrice().multiply(quantity));
                    totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
                }
                // Reformatting through df after each line rounds the running sum to two decimals,
                // using DecimalFormat's default half-even mode. For example, price 12.50 times 3
                // gives 37.50, and an untouched sum stays 0.00.
                totalPrice = new BigDecimal(df.format(totalPrice));

                if (list.get(i).getJrprice() != null) {
                    jrTotalPrice = jrTotalPrice.add(list.get(i).getJrprice().multiply(quantity));
                    jrTotalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
                }
                jrTotalPrice = new BigDecimal(df.format(jrTotalPrice));

            }

            // The price notice request is sent only when the cart has at least one item.
            getJrPriceInfo();
        }
        String strMoney = "\u00a5 " + totalPrice.toString();
        Spannable textMoney = new SpannableString(strMoney);
        textMoney.setSpan(new AbsoluteSizeSpan(Utils.dp2px(self, 20)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The spans assume totalPrice always has two decimals, so length minus 3 falls on the
        // decimal point. For "¥ 37.50" (length 7), the symbol (0..1) and ".50" (4..7) get 20dp,
        // and " 37" (1..4) gets 25dp.
        textMoney.setSpan(new AbsoluteSizeSpan(Utils.dp2px(self, 25)), 1, strMoney.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textMoney.setSpan(new AbsoluteSizeSpan(Utils.dp2px(self, 20)), strMoney.length() - 3, strMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCommitOrdersMoney.setText(textMoney);
    }

    /**
     * Posts the current user id as JSON. On success it only relabels the balance checkbox, and
     * errors go to the ProgressSubscriber handling.
     */
    private void getYuE() {
        Map<String, Object> map = new HashMap<>();
        map.put("HuserID", UserUtil.getUserInfo().getHuserID());
        final Gson gson = new Gson();
        String json = gson.toJson(map);
        Observable observable = ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.shop.example/index.php/").getYuE(json);
        ServiceFactory.getInstance()
                .setObservable(observable)
                .subscribe(new ProgressSubscriber<YuEEntity>(self) {
                    @Override
                    public void onNext(YuEEntity yuEEntity) {
                        super.onNext(yuEEntity);
                        cbCommitOrdersYe.setText("使用余额抵扣元");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Posts the whole cart list as proArr. The notice view shows the returned text only when isjr
     * is 1 and the text is non-empty; otherwise it is hidden.
     */
    private void getJrPriceInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("proArr", list);
        final Gson gson = new Gson();
        String json = gson.toJson(map);
        Observable observable = ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.shop.example/index.php/").getJrPriceInfo(json);
        ServiceFactory.getInstance()
                .setObservable(observable)
                .subscribe(new ProgressSubscriber<ResultEntity>(self) {
                    @Override
                    public void onNext(ResultEntity resultEntity) {
                        super.onNext(resultEntity);
                        if (resultEntity.getIsjr() == 1 && resultEntity.getTxt() != null && !resultEntity.getTxt().isEmpty()) {
                            tvCommitOrdersJrprice.setVisibility(View.VISIBLE);
                            tvCommitOrdersJrprice.setText(resultEntity.getTxt());
                        } else {
                            tvCommitOrdersJrprice.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * A response lacking a name or a province name counts as no address. In that case the prompt
     * replaces the address row and addressListEntity keeps its previous value. A valid response
     * fills the row and is stored for submission.
     */
    private void getDefaultAddress() {
        Map<String, Object> map = new HashMap<>();
        map.put("Husername", UserUtil.getUserInfo().getHusername());
        map.put("HuserID", UserUtil.getUserInfo().getHuserID());
        final Gson gson = new Gson();
        String json = gson.toJson(map);
        Observable observable = ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.shop.example/index.php/").getDefaultAddress(json);
        ServiceFactory.getInstance()
                .setObservable(observable)
                .subscribe(new ProgressSubscriber<AddressListEntity>(self) {
                    @Override
                    public void onNext(AddressListEntity addressEntity) {
                        super.onNext(addressEntity);
                        if (addressEntity == null || addressEntity.getHname() == null || addressEntity.getHname().isEmpty() ||
                                addressEntity.getShengname() == null || addressEntity.getShengname().isEmpty()) {
                            tvCommitOrdersAddressNo.setVisibility(View.VISIBLE);
                            rlCommitOrdersAddress.setVisibility(View.GONE);
                        } else {
                            tvCommitOrdersAddressNo.setVisibility(View.GONE);
                            rlCommitOrdersAddress.setVisibility(View.VISIBLE);
                            self.addressListEntity = addressEntity;
                            tvCommitOrdersName.setText(addressEntity.getHname());
                            tvCommitOrdersPhone.setText(addressEntity.getHtel());
                            tvCommitOrdersAddress.setText(addressEntity.getShengname() + addressEntity.getShiname() + addressEntity.getQuname() + addressEntity.getAddr());
                            if (addressEntity.getMoren() == 1) {
                                tvCommitOrdersDefault.setVisibility(View.VISIBLE);
                            } else {
                                tvCommitOrdersDefault.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Dispatches the five clickable views by id. The address and date pickers start with request
     * codes 7 and 8, which onActivityResult reads back; the coupon screen starts without a result.
     * Submission runs its checks in order and stops with a toast at the first one that fails.
     */
    @OnClick({R.id.rl_commit_orders_address, R.id.rl_commit_orders_time, R.id.tv_commit_orders_commit, R.id.rl_commit_orders_quan, R.id.tv_commit_orders_address_no})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_commit_orders_address:
            case R.id.tv_commit_orders_address_no:
                intent = new Intent(self, AddressActivity.class);
                intent.putExtra("data", "getAddress");
                startActivityForResult(intent, 7);
                break;
            case R.id.rl_commit_orders_quan:
                intent = new Intent(self, CouponActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_commit_orders_time:
                intent = new Intent(self, DateActivity.class);
                intent.putExtra("data", ShouhuaTime);
                startActivityForResult(intent, 8);
                break;
            case R.id.tv_commit_orders_commit:
                // totalPrice is 0.00 both when the intent carried no items and when every price
                // was null or zero, so either case blocks submission.
                if ("0.00".equals(totalPrice.toString())) {
                    ToastUtil.showMessage(self, "价格错误");
                } else if (etCommitOrdersWname.getText().toString().trim().isEmpty() || etCommitOrdersPhone.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage(self, "请填写订货人信息");
                } else if (etCommitOrdersPhone.getText().toString().trim().length() < 7) {
                    ToastUtil.showMessage(self, "订货人手机号有误");
                } else if (addressListEntity == null || tvCommitOrdersName.getText().toString().trim().isEmpty()
                        || tvCommitOrdersPhone.getText().toString().trim().isEmpty() || addressListEntity.getAddr().isEmpty()
                        || addressListEntity.getShengname().isEmpty() || addressListEntity.getShiname().isEmpty() || addressListEntity.getQuname().isEmpty()) {
                    ToastUtil.showMessage(self, "请填写收货人信息");
                } else if (ShouhuaTime.isEmpty() || ShouhuaShiduan.isEmpty()) {
                    ToastUtil.showMessage(self, "请选择配送时间");
                } else {
                    commintOrders();
                }
                break;
        }
    }

    /**
     * The delivery date text and slot value from the date picker. Both are reset to empty when the
     * picker returns no data.
     */
    private String ShouhuaTime = "";
    private String ShouhuaShiduan = "";

    /**
     * Server-confirmed totals from the last successful submit, at two decimals. The amount paid is
     * grandtotal when the order's isjr is 0, and jrgrandtotal otherwise.
     */
    private BigDecimal grandtotal, jrgrandtotal;

    /**
     * Posts the order as one JSON object. The loading dialog stays up until either the response or
     * an error stops it.
     */
    private void commintOrders() {
        LoadingUtil.startLoading(loadingDialog);
        Map<String, Object> map = new HashMap<>();
        map.put("HuserID", UserUtil.getUserInfo().getHuserID());
        map.put("Husername", UserUtil.getUserInfo().getHusername());
        map.put("CustomerName", etCommitOrdersWname.getText().toString().trim());
        map.put("CustomerPhone", etCommitOrdersPhone.getText().toString().trim());
        map.put("ShouhuaName", addressListEntity.getHname());
        map.put("ShouhuaPhone", addressListEntity.getHtel());
        map.put("ShouhuaTime", ShouhuaTime);
        map.put("ShouhuaShiduan", ShouhuaShiduan);
        map.put("shengid", addressListEntity.getShengid());
        map.put("shiid", addressListEntity.getShiid());
        map.put("quid", addressListEntity.getQuid());
        map.put("ShouhuaAddress", addressListEntity.getAddr());
        map.put("ShouhuaLiuyan", etCommitOrdersLeaveWord.getText().toString().trim());
        map.put("Teshuyaoqiu", etCommitOrdersOther.getText().toString().trim());
        map.put("gonghao", "");
        // The locally computed totals are sent as their two-decimal strings.
        map.put("GrandTotal", totalPrice.toString());
        map.put("jrGrandTotal", jrTotalPrice.toString());
        map.put("items", items);
        map.put("lailu", "Android-APP");
        map.put("yhno", "");
        map.put("yhpass", "");
        final Gson gson = new Gson();
        String json = gson.toJson(map);
        Observable observable = ServiceFactory.getInstance().createRetrofitService(MineHttp.class, "https://api.shop.example/index.php/").commintOrders(json);
        ServiceFactory.getInstance()
                .setObservable(observable)
                .subscribe(new ProgressSubscriber<OrdersResultEntity>(self) {
                    @Override
                    public void onNext(OrdersResultEntity ordersResult) {
                        super.onNext(ordersResult);
                        LoadingUtil.stopLoading(loadingDialog);
                        self.ordersResultEntity = ordersResult;
                        if (ordersResult.getStatus() == 1) {
                            // Amounts to pay come from the server's response rather than the local
                            // totals. For example, a returned 37.5 is scaled to 37.50, formatted
                            // as "37.50" and parsed back.
                            grandtotal = new BigDecimal(df.format(ordersResult.getGrandTotal().setScale(2, BigDecimal.ROUND_HALF_UP)));
                            jrgrandtotal = new BigDecimal(df.format(ordersResult.getJrGrandTotal().setScale(2, BigDecimal.ROUND_HALF_UP)));
                            // The popup receives the new order id and this activity as its
                            // PayListener, whose onZhiPay and onWeChatPay are implemented below.
                            popPay = new PopPay(self, 0);
                            popPay.setNewOID("" + ordersResult.getNewOID());
                            popPay.setPayListener(self);
                            popPay.showAtLocation(llCommitOrdersContainer, Gravity.BOTTOM, 0, 0);
                        } else {
                            ToastUtil.showMessage(self, ordersResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.stopLoading(loadingDialog);
                        ToastUtil.showMessage(self, "订单提交失败");
                    }
                });
    }

    /**
     * Payment here needs the phone-state and storage permissions. If either is missing, both are
     * requested with code 113 and payment resumes in onRequestPermissionsResult.
     */
    @Override
    public void onZhiPay() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 113);
        } else {
            zhiPay();
        }
    }

    /**
     * Does nothing until an order result exists. It requests signed order info for the amount
     * chosen by isjr, using a base URL without index.php, and hands that info to PayTask.
     */
    private void zhiPay() {
        if (ordersResultEntity != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("newOID", ordersResultEntity.getNewOID());
            if (ordersResultEntity.getIsjr() == 0) {
                map.put("total", grandtotal.toString());
            } else {
                map.put("total", jrgrandtotal.toString());
            }
            final Gson gson = new Gson();
            String json = gson.toJson(map);
            Observable observable = ServiceFactory.getInstance().createRetrofitService(MineHttp.class
                    , "https://api.shop.example/").payZhi(json);
            ServiceFactory.getInstance()
                    .setObservable(observable)
                    .subscribe(new ProgressSubscriber<PayEntity>(self) {
                        @Override
                        public void onNext(PayEntity payEntity) {
                            super.onNext(payEntity);
                            final String orderInfo = payEntity.getPay();   // 订单信息

                            // payV2 blocks until the payment flow ends, so it runs on a new
                            // thread. Its result map is posted to mHandler to be handled on the
                            // main thread.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(self);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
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
    }

    /**
     * The what code that marks a PayTask result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1111;

    /**
     * Created without a looper argument, so it is bound to the thread that constructs the
     * activity. There it may update views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                // The popup is closed before branching, so no result path leaves it open.
                if (popPay != null && popPay.isShowing()) {
                    popPay.dismiss();
                }
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    ToastUtil.showMessage(self, "支付成功");
                    if (ordersResultEntity != null) {
                        Intent intent = new Intent(self, PayOKActivity.class);
                        intent.putExtra("data", "" + ordersResultEntity.getNewOID());
                        if (ordersResultEntity.getIsjr() == 0) {
                            intent.putExtra("data2", grandtotal.toString());
                        } else {
                            intent.putExtra("data2", jrgrandtotal.toString());
                        }
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // 判断resultStatus 为非9000则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (ordersResultEntity != null) {
                        // Any status other than success, including a pending confirmation, opens
                        // the order's detail page and closes this screen before the toast.
                        Intent intent = new Intent(self, OrdersDetailActivity.class);
                        intent.putExtra("data", "" + ordersResultEntity.getNewOID());
                        startActivity(intent);
                        finish();
                    }
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showMessage(self, "支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtil.showMessage(self, "支付失败");
                    }
                }
            }
        }
    };

    /**
     * Requests WeChat prepay parameters for the amount chosen by isjr and hands them to the WeChat
     * app. The outcome arrives later as the bus message that rxBusCall handles.
     */
    @Override
    public void onWeChatPay() {
        LoadingUtil.startLoading(loadingDialog);
        Map<String, String> map = new HashMap<>();
        map.put("newOID", "" + ordersResultEntity.getNewOID());
        if (ordersResultEntity.getIsjr() == 0) {
            map.put("price", grandtotal.toString());
        } else {
            map.put("price", jrgrandtotal.toString());
        }
        final Gson gson = new Gson();
        String json = gson.toJson(map);
        Observable observable = ServiceFactory.getInstance().createRetrofitService(MineHttp.class
                , "https://api.shop.example/").payWeChat(json);
        ServiceFactory.getInstance()
                .setObservable(observable)
                .subscribe(new ProgressSubscriber<PayWeChatEntity>(self) {
                    @Override
                    public void onNext(PayWeChatEntity payWeChatEntity) {
                        super.onNext(payWeChatEntity);
                        // Every PayReq field is copied from the server response, with packageValue
                        // taken from getPackageX.
                        PayReq req = new PayReq();
                        req.appId = payWeChatEntity.getAppid();
                        req.partnerId = payWeChatEntity.getPartnerid();
                        req.prepayId = payWeChatEntity.getPrepayid();
                        req.nonceStr = payWeChatEntity.getNoncestr();
                        req.timeStamp = payWeChatEntity.getTimestamp();
                        req.packageValue = payWeChatEntity.getPackageX();
                        req.sign = payWeChatEntity.getSign();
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

    /**
     * For message id 1112, pos 0 leads to the success screen and -1 or -2 lead to the order detail
     * page. Any other pos only closes the popup.
     */
    public void rxBusCall(MessageSocket message) {
        // 微信支付结果
        if (message.id == 1112) {
            if (popPay != null && popPay.isShowing()) {
                popPay.dismiss();
            }
            switch (message.pos) {
                case -1:
                case -2:
                    ToastUtil.showMessage(self, "支付失败");
                    if (ordersResultEntity != null) {
                        Intent intent = new Intent(self, OrdersDetailActivity.class);
                        intent.putExtra("data", "" + ordersResultEntity.getNewOID());
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 0:
                    ToastUtil.showMessage(self, "支付成功");
                    if (ordersResultEntity != null) {
                        Intent intent = new Intent(self, PayOKActivity.class);
                        intent.putExtra("data", "" + ordersResultEntity.getNewOID());
                        if (ordersResultEntity.getIsjr() == 0) {
                            intent.putExtra("data2", grandtotal.toString());
                        } else {
                            intent.putExtra("data2", jrgrandtotal.toString());
                        }
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Only code 113 is handled. An empty result, as when the request is interrupted, or any denied
     * permission shows a toast and skips payment; zhiPay runs only when every permission is
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 113:
                if (grantResults.length == 0) {
                    ToastUtil.showMessage(self, "授权失败");
                } else {
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            ToastUtil.showMessage(self, "授权失败");
                            return;
                        }
                    }
                    zhiPay();
                }
                break;
        }
    }

    /**
     * Results other than RESULT_OK are ignored, so backing out of a picker keeps the current
     * address and time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 7) {
                if (data != null) {
                    // The address picker returns a Serializable AddressListEntity under data, and
                    // the view update mirrors the one in getDefaultAddress.
                    addressListEntity = (AddressListEntity) data.getSerializableExtra("data");
                    if (addressListEntity != null) {
                        tvCommitOrdersAddressNo.setVisibility(View.GONE);
                        rlCommitOrdersAddress.setVisibility(View.VISIBLE);
                        tvCommitOrdersName.setText(addressListEntity.getHname());
                        tvCommitOrdersPhone.setText(addressListEntity.getHtel());
                        tvCommitOrdersAddress.setText(addressListEntity.getShengname() + addressListEntity.getShiname() + addressListEntity.getQuname() + addressListEntity.getAddr());
                        if (addressListEntity.getMoren() == 1) {
                            tvCommitOrdersDefault.setVisibility(View.VISIBLE);
                        } else {
                            tvCommitOrdersDefault.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (requestCode == 8) {
                if (data != null) {
                    // The date picker returns the date text in data, the text shown after it in
                    // data2, and the slot value sent with the order in data3.
                    String date = data.getStringExtra("data");
                    String showdate = data.getStringExtra("data2");
                    String putdate = data.getStringExtra("data3");
                    ShouhuaTime = date;
                    ShouhuaShiduan = putdate;
                    tvCommitOrdersTime.setText(date + " " + showdate);
                    // A newly chosen date triggers the check that may show the tip and scroll to
                    // it.
                    getDateIsJr();
                } else {
                    ShouhuaTime = "";
                    ShouhuaShiduan = "";
                    tvCommitOrdersTime.setText("");
                }
            }
        }
    }

    /**
     * Converts the chosen date from the picker's yyyy年MM月dd日 text to yyyy-MM-dd for the riqi
     * field. The returned tip is shown only when isjr is 1 and the text is non-empty.
     */
    private void getDateIsJr() {
        Map<String, String> map = new HashMap<>();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = null;
        try {
            date = formatter.parse(ShouhuaTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
        map.put("riqi", formatter2.format(date));

        final Gson gson = new Gson();
        String json = gson.toJson(map);
        Observable observable = ServiceFactory.getInstance().createRetrofitService(MineHttp.class
                , "https://api.shop.example/index.php/").getDateIsJr(json);
        ServiceFactory.getInstance()
                .setObservable(observable)
                .subscribe(new ProgressSubscriber<ResultEntity>(self) {
                    @Override
                    public void onNext(ResultEntity resultEntity) {
                        super.onNext(resultEntity);
                        if (resultEntity.getIsjr() == 1 && resultEntity.getTxt() != null && !resultEntity.getTxt().isEmpty()) {
                            tvCommitOrdersTip.setVisibility(View.VISIBLE);
                            tvCommitOrdersTip.setText(resultEntity.getTxt());
                            // The immediate scroll may run before the newly visible tip is laid
                            // out. The posted repeat runs after that layout pass, so the view ends
                            // at the real bottom.
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        } else {
                            tvCommitOrdersTip.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Back, without auto-repeat, closes a showing pay popup and opens the created order's detail
     * page; otherwise it leaves the screen. The method returns true to consume Back, while other
     * keys return false without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (popPay != null && popPay.isShowing()) {
                popPay.dismiss();
                if (ordersResultEntity != null) {
                    Intent intent = new Intent(self, OrdersDetailActivity.class);
                    intent.putExtra("data", "" + ordersResultEntity.getNewOID());
                    startActivity(intent);
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }

        return false;
    }

    /**
     * Unregisters with the same simple-name tag used in initWeight, so the bus drops this screen's
     * subscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (observable != null) {
            RxBus.getInstance().unregister(getClass().getSimpleName(), observable);
        }
    }
}
