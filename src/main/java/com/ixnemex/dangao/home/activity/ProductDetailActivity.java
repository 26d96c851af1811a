/*
 * Shows one product: it requests the product's detail, its size or spec options and a question
 * list, then fills the banner, texts, key/value rows, a web page and question views. It also lets
 * the user pick an option, add to cart, buy directly, call, open online service or share.
 * initWeight sets up views and reads proid and the loading dialog from the intent and utilities,
 * and initData needs both, so it must run after it. The current option lives in price, ydprice and
 * fujia: the detail response, the options response and onItemClick write them, and addCart and the
 * buy action read them. Share data is fetched on first use and then cached together with its
 * popup.
 */
package com.ixnemex.dangao.home.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hc.base.adapter.RBaseAdapter;
import com.hc.base.util.LoadingUtil;
import com.hc.base.util.ToastUtil;
import com.hc.base.wedgit.LoadingDialog;
import com.hc.base.wedgit.RecyclerItemDecorations;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.adapter.ChiCunAdapter;
import com.ixnemex.dangao.home.entity.ChiCunEntity;
import com.ixnemex.dangao.home.entity.ProductDetailEntity;
import com.ixnemex.dangao.home.entity.QuestionEntity;
import com.ixnemex.dangao.home.entity.ShareEntity;
import com.ixnemex.dangao.http.HomeHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.http.ShopHttp;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.activity.CommitOrdersActivity;
import com.ixnemex.dangao.pop.PopShare;
import com.ixnemex.dangao.shop.CartItemEntity;
import com.ixnemex.dangao.shop.ResultEntity;
import com.ixnemex.dangao.util.Global;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.PhoneLineUtil;
import com.ixnemex.dangao.util.UtilDialog;
import com.ixnemex.dangao.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品详情页面
 */

public class ProductDetailActivity extends MBaseAty implements RBaseAdapter.OnItemClickListener {

    /**
     * These fields are package-private so the generated binder can assign and clear them. Renaming
     * or retyping one requires the binder to change with it.
     */
    @Bind(R.id.cb_product_detail_head)
    ConvenientBanner cbProductDetailHead;
    @Bind(R.id.tv_product_detail_name)
    TextView tvProductDetailName;
    @Bind(R.id.tv_product_sell)
    TextView tvProductDetailSell;
    @Bind(R.id.tv_product_detail_gg)
    TextView tvProductDetailGg;
    @Bind(R.id.tv_product_detail_des)
    TextView tvProductDetailDes;
    @Bind(R.id.tv_product_detail_price)
    TextView tvProductDetailPrice;
    @Bind(R.id.tv_product_detail)
    TextView tvProductDetail;
    @Bind(R.id.rlv_product_detail_chicun)
    RecyclerView rlvProductDetailChicun;
    @Bind(R.id.iv_product_detail_chicun)
    ImageView ivProductDetailChicun;
    @Bind(R.id.ll_product_detail_container)
    LinearLayout llProductDetailContainer;
    @Bind(R.id.wv_product_detail_web)
    WebView wvProductDetailWeb;
    @Bind(R.id.tv_product_detail_phone)
    TextView tvProductDetailPhone;
    @Bind(R.id.tv_product_detail_service)
    TextView tvProductDetailService;
    @Bind(R.id.tv_product_detail_car)
    TextView tvProductDetailCar;
    @Bind(R.id.tv_product_detail_buy)
    TextView tvProductDetailBuy;

    /**
     * The adapter displays chiCunEntitiess in a four-column grid and reports taps back to
     * onItemClick.
     */
    private ChiCunAdapter adapter;
    /**
     * The list is created empty in initWeight and filled only by the options response. Its
     * emptiness is what the detail response checks before taking the base prices, and onItemClick
     * indexes into it by adapter position.
     */
    private List<ChiCunEntity> chiCunEntitiess;
    private LoadingDialog loadingDialog;
    /**
     * proid comes from the data extra and is sent with the detail, options, web page, share and
     * cart requests.
     */
    private String proid;
    private String pcate;
    private ProductDetailEntity productDetailEntity;
    private PopShare popShare;
    /**
     * shareEntity and popShare start null. The first share tap requests shareEntity, and later
     * taps reuse both without a new request; a failed request leaves shareEntity null, so the next
     * tap retries.
     */
    private ShareEntity shareEntity;
    /**
     * fujia holds the chosen option's short title and goes into both the cart request and the buy
     * entry, alongside price and ydprice.
     */
    private String fujia;
    private BigDecimal price;
    private BigDecimal ydprice;
    @Bind(R.id.tv_product_detail_imgnum)
    TextView tvProductDetailImgnum;
    @Bind(R.id.tv_product_detail_share)
    TextView tvProductDetailShare;
    /**
     * infoimgs holds the banner image URLs from the detail response. The page listener reads its
     * size for the counter, so the counter stays untouched until the response arrives.
     */
    private List<String> infoimgs;
    @Bind(R.id.ll_product_detail_container_question)
    LinearLayout llProductDetailContainerQuestion;
    @Bind(R.id.tv_product_detail_more)
    TextView tvProductDetailMore;
    /**
     * isOpen records whether the question list is expanded. Only the more button changes it.
     */
    private boolean isOpen = false;
    @Bind(R.id.tv_product_detail_tip)
    TextView tvProductDetailTip;

    /**
     * The layout is set and bound before super.onCreate, so anything the base activity does with
     * these fields during its own onCreate finds them already assigned.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        // The base activity's header image becomes a share button that behaves like the share text
        // view in onViewClicked.
        setImg(R.mipmap.icon_share_black);
        getImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without cached share data, the tap only starts getShare, and getShare opens the
                // popup itself when the answer comes.
                if (shareEntity == null) getShare();
                else {
                    if (popShare == null) popShare = new PopShare(ProductDetailActivity.this);
                    popShare.setShareEntity(shareEntity);
                    popShare.showAtLocation(getImg(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        // Both extras are read here. The static starter at the end sets only data, so data2 is
        // null when the screen is opened through it.
        proid = getIntent().getStringExtra("data");
        pcate = getIntent().getStringExtra("data2");

        // One loading dialog is shared by the detail, share and cart requests.
        loadingDialog = LoadingUtil.creatLoadingDialog(this);

        chiCunEntitiess = new ArrayList<>();
        cbProductDetailHead.setFocusableInTouchMode(true);
        cbProductDetailHead.requestFocus();

        // Options lay out in four columns. Registering the activity as the item listener routes
        // taps to onItemClick.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        RecyclerItemDecorations recyclerItemDecoration = new RecyclerItemDecorations(false, 10, 20, 4);
        rlvProductDetailChicun.addItemDecoration(recyclerItemDecoration);
        rlvProductDetailChicun.setLayoutManager(manager);
        adapter = new ChiCunAdapter(this, R.layout.produt_detail_chicun_item);
        rlvProductDetailChicun.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        //价格
        String strPrice = "¥ ";
        // Until the detail arrives, the price shows only the currency mark. Span 0 to 1 sizes the
        // symbol at 17dp, and 1 to the end at 23dp. With a price of 128, "¥ 128" has length 5, so
        // the symbol gets 17dp and the space plus digits get 23dp.
        Spannable textBalance = new SpannableString(strPrice);
        textBalance.setSpan(new AbsoluteSizeSpan(Utils.dp2px(this, 17)), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textBalance.setSpan(new AbsoluteSizeSpan(Utils.dp2px(this, 23)), 1,
                strPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProductDetailPrice.setText(textBalance);

        wvProductDetailWeb.requestFocusFromTouch();
        // The web view later loads the product's image page from initData with JavaScript and zoom
        // enabled.
        WebSettings webSettings = wvProductDetailWeb.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(true);//缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);

        cbProductDetailHead.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The guard covers page changes before infoimgs is set or when it is empty.
                // Position is zero-based, so the third of five pages shows 3/5.
                if (infoimgs != null && infoimgs.size() > 0) {
                    tvProductDetailImgnum.setText((position + 1) + "/" + infoimgs.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();
        // Three server requests are started here, for detail, options and questions, plus the web
        // page load. Only the detail request drives the loading dialog, and the callbacks can
        // arrive in any order.
        LoadingUtil.startLoading(loadingDialog);
        // The detail and options requests share this JSON body, which holds only proid.
        Map<String, Object> mapD = new HashMap<>();
        mapD.put("proid", proid);
        String json = new Gson().toJson(mapD);

        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(HomeHttp.class)
                .getProductDetail(json)).subscribe(new ProgressSubscriber<ProductDetailEntity>(this) {
            @Override
            public void onNext(ProductDetailEntity productDetailEntity) {
                super.onNext(productDetailEntity);
                LoadingUtil.stopLoading(loadingDialog);
                // A null entity leaves the screen as initWeight set it up; the dialog has already
                // been stopped.
                if (productDetailEntity != null) {
                    ProductDetailActivity.this.productDetailEntity = productDetailEntity;
                    // These prices are overwritten by the size response when it returns a list;
                    // when that list came first, its preselected size keeps its prices for the
                    // cart and buy actions.
                    if (chiCunEntitiess.isEmpty()) {
                        price = productDetailEntity.getPrice();
                        ydprice = productDetailEntity.getYdprice();
                    }
                    setTitle(productDetailEntity.getProname());
                    // The counter starts at 1/N to match the banner's first page, and the page
                    // listener updates it from then on.
                    infoimgs = productDetailEntity.getInfoimgs();
                    if (infoimgs != null && infoimgs.size() > 0)
                        tvProductDetailImgnum.setText("1/" + infoimgs.size());
                    cbProductDetailHead.setPages(
                            new CBViewHolderCreator() {
                                @Override
                                public Object createHolder() {
                                    return new BannerViewHolder();
                                }
                            }, infoimgs)
                            .setPointViewVisible(true)
                            .setManualPageable(true);
                    if (productDetailEntity.getProname() != null)
                        tvProductDetailName.setText(productDetailEntity.getProname());
                    if (productDetailEntity.getHotword() != null)
                        tvProductDetailDes.setText(productDetailEntity.getHotword());
                    if (productDetailEntity.getSell() != null)
                        tvProductDetailSell.setText("已售" + productDetailEntity.getSell() + "件");
                    // The tip line is hidden when jrtxt is null or empty and shown with its text
                    // otherwise.
                    if (productDetailEntity.getJrtxt() == null || productDetailEntity.getJrtxt().isEmpty()) {
                        tvProductDetailTip.setVisibility(View.GONE);
                    } else {
                        tvProductDetailTip.setVisibility(View.VISIBLE);
                        tvProductDetailTip.setText(productDetailEntity.getJrtxt());
                    }
                    // The price text is rebuilt with the same two spans as in initWeight, now with
                    // the number after the symbol.
                    if (productDetailEntity.getPrice() != null) {
                        //价格
                        String strPrice = "¥ " + productDetailEntity.getPrice();
                        Spannable textBalance = new SpannableString(strPrice);
                        textBalance.setSpan(new AbsoluteSizeSpan(Utils.dp2px(ProductDetailActivity.this, 17)), 0, 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textBalance.setSpan(new AbsoluteSizeSpan(Utils.dp2px(ProductDetailActivity.this, 23)), 1,
                                strPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvProductDetailPrice.setText(textBalance);
                    }
                    List<ProductDetailEntity.ProdetailsBean> prodetails = productDetailEntity.getProdetails();
                    // One inflated key/value row is appended to the container per prodetails
                    // entry. The container is not cleared first.
                    if (prodetails != null && prodetails.size() > 0) {
                        for (int i = 0; i < prodetails.size(); i++) {
                            View view = LayoutInflater.from(ProductDetailActivity.this)
                                    .inflate(R.layout.product_detail_container, llProductDetailContainer, false);
                            TextView key = (TextView) view.findViewById(R.id.tv_product_detail_key);
                            TextView name = (TextView) view.findViewById(R.id.tv_product_detail_name);
                            key.setText(prodetails.get(i).getKey());
                            name.setText(prodetails.get(i).getVal());
                            llProductDetailContainer.addView(view);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingUtil.stopLoading(loadingDialog);
            }
        });

        //尺寸
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(HomeHttp.class)
                .getProductChiCun(json)).subscribe(new ProgressSubscriber<List<ChiCunEntity>>(this) {
            @Override
            public void onNext(List<ChiCunEntity> chiCunEntities) {
                super.onNext(chiCunEntities);
                // A non-empty list shows the options header. An empty or null answer, or an error,
                // hides it.
                if (chiCunEntities != null && chiCunEntities.size() > 0) {
                    tvProductDetail.setVisibility(View.VISIBLE);
                    chiCunEntitiess.clear();
                    // Only the first entry's pcate decides the kind. For Cake, a plain entry
                    // titled 尺寸说明 is appended at the end, and onItemClick treats it as a toggle
                    // for the size image rather than as an option.
                    if ("Cake".equals(chiCunEntities.get(0).getPcate())) {
                        tvProductDetail.setText("请选择尺寸");
                        // The first option is marked as showing, so the adapter highlights it, and
                        // it becomes the current choice below.
                        chiCunEntities.get(0).setShowing(true);
                        ChiCunEntity chiCunEntity = new ChiCunEntity();
                        chiCunEntity.setShowing(false);
                        chiCunEntity.setShort_title("尺寸说明");
                        chiCunEntities.add(chiCunEntity);
                    } else {
                        tvProductDetail.setText("请选择规格");
                        chiCunEntities.get(0).setShowing(true);
                    }
                    // The entries are copied into the field list that the adapter and onItemClick
                    // share. Clearing the list first keeps a repeated answer from doubling it.
                    chiCunEntitiess.addAll(chiCunEntities);
                    adapter.setDatas(chiCunEntitiess);

                    // The appended size entry is always last, so entry 0 is a real option. Its
                    // prices and title replace any base prices the detail response may have set.
                    // For example, if options arrive second, the detail's price is overwritten by
                    // option 0's price.
                    if (chiCunEntitiess != null && chiCunEntitiess.size() > 0) {
                        tvProductDetailGg.setText("(已选" + chiCunEntitiess.get(0).getShort_title() + ")");
                        price = chiCunEntitiess.get(0).getPrice();
                        ydprice = chiCunEntitiess.get(0).getYdprice();
                        fujia = chiCunEntitiess.get(0).getShort_title();
                    }
                } else tvProductDetail.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                tvProductDetail.setVisibility(View.GONE);
            }
        });

        // The web view shows the product's detail page, whose address ends with proid.
        wvProductDetailWeb.loadUrl(ServiceFactory.toAddress("https://api.shop.example/index.php/Product/getProImg/proid/" + proid));

        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(HomeHttp.class)
                .getQuestions()).subscribe(new ProgressSubscriber<List<QuestionEntity>>(this) {
            @Override
            public void onNext(List<QuestionEntity> questionEntities) {
                super.onNext(questionEntities);
                if (questionEntities != null) {
                    // With more than two questions, all are added but only the first two stay
                    // visible. Each question adds two views, a title and a content, so the visible
                    // children are indices 0 to 3. Five questions give ten children, with indices
                    // 4 to 9 hidden until expanded.
                    if (questionEntities.size() > 2) {
                        for (int i = 0; i < questionEntities.size(); i++) {
                            String key = questionEntities.get(i).getTitle();
                            String value = questionEntities.get(i).getCon();
                            Drawable drawable = getResources().getDrawable(R.drawable.dot_focused);
                            // setCompoundDrawables draws with the drawable's current bounds rather
                            // than its intrinsic size, so the bounds must be set, here 12 by 12
                            // pixels.
                            drawable.setBounds(0, 0, 12, 12);
                            TextView text_key = new TextView(ProductDetailActivity.this);
                            text_key.setPadding(0, 30, 0, 10);
                            text_key.setTextSize(13);
                            text_key.setTextColor(getResources().getColor(R.color.color_66));
                            text_key.setText(key);
                            text_key.setCompoundDrawablePadding(15);
                            text_key.setCompoundDrawables(drawable, null, null, null);
                            TextView text_value = new TextView(ProductDetailActivity.this);
                            text_value.setTextSize(12);
                            text_value.setTextColor(getResources().getColor(R.color.color_66));
                            text_value.setText(value);
                            text_value.setLineSpacing(8, 1);
                            text_value.setPadding(28, 0, 0, 0);
                            if (i > 1){
                                text_key.setVisibility(View.GONE);
                                text_value.setVisibility(View.GONE);
                            }
                            llProductDetailContainerQuestion.addView(text_key);
                            llProductDetailContainerQuestion.addView(text_value);
                        }
                    } else {
                        for (int i = 0; i < questionEntities.size(); i++) {
                            String key = questionEntities.get(i).getTitle();
                            String value = questionEntities.get(i).getCon();
                            Drawable drawable = getResources().getDrawable(R.drawable.dot_focused);
                            drawable.setBounds(0, 0, 12, 12);
                            TextView text_key = new TextView(ProductDetailActivity.this);
                            text_key.setPadding(0, 30, 0, 10);
                            text_key.setTextSize(13);
                            text_key.setTextColor(getResources().getColor(R.color.color_66));
                            text_key.setText(key);
                            text_key.setCompoundDrawablePadding(15);
                            text_key.setCompoundDrawables(drawable, null, null, null);
                            TextView text_value = new TextView(ProductDetailActivity.this);
                            text_value.setTextSize(12);
                            text_value.setTextColor(getResources().getColor(R.color.color_66));
                            text_value.setText(value);
                            text_value.setLineSpacing(8, 1);
                            text_value.setPadding(28, 0, 0, 0);
                            llProductDetailContainerQuestion.addView(text_key);
                            llProductDetailContainerQuestion.addView(text_value);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @OnClick({R.id.tv_product_detail_phone, R.id.tv_product_detail_service
            , R.id.tv_product_detail_car, R.id.tv_product_detail_buy, R.id.tv_product_detail_share
            , R.id.tv_product_detail_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_product_detail_phone:
                // The call button passes request code 111 to Global.checkPermission and calls
                // directly when it reports true. Otherwise a later grant under code 111 places the
                // call in onRequestPermissionsResult.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示").setMessage("400-000-0000").setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        boolean isAllow = Global.checkPermission(ProductDetailActivity.this, Manifest
                                .permission.CALL_PHONE, 111);
                        if (isAllow) {

                            PhoneLineUtil.callPhone(ProductDetailActivity.this);// 呼叫
                        }
                    }
                }).setNegativeButton("取消", null);
                builder.create().show();
                break;
            case R.id.tv_product_detail_service:
                conversationWrapper();
                break;
            case R.id.tv_product_detail_car:
                // chiCunEntitiess is assigned once in initWeight, so the effective guard before
                // addCart is a non-empty proid. Logged-out users get the login dialog instead.
                if (UserUtil.getLoginStatus()) {
                    if (chiCunEntitiess != null && proid != null && !proid.isEmpty())
                        addCart();
                } else UtilDialog.login(this);
                break;
            case R.id.tv_product_detail_buy:
                if (UserUtil.getLoginStatus()) {
                    // Buying skips the cart. One entry with quantity 1 and the current price,
                    // ydprice and fujia is wrapped in a list, serialized with Gson and passed to
                    // CommitOrdersActivity as the data extra. It waits for the detail response,
                    // since the name, category and image come from it.
                    if (productDetailEntity != null) {
                        ArrayList<CartItemEntity> cartList = new ArrayList<>();
                        CartItemEntity cartItemEntity = new CartItemEntity();
                        cartItemEntity.setId(-1);
                        cartItemEntity.setUserid(UserUtil.getUserID());
                        cartItemEntity.setProid(proid);
                        cartItemEntity.setProname(productDetailEntity.getProname());
                        cartItemEntity.setNum(1);
                        cartItemEntity.setPcate(productDetailEntity.getPcate());
                        cartItemEntity.setAddtime("");
                        cartItemEntity.setPrice(price);
                        cartItemEntity.setJrprice(ydprice);
                        cartItemEntity.setImgurl(productDetailEntity.getLitpic());
                        cartItemEntity.setFujia(fujia);
                        cartList.add(cartItemEntity);
                        String json = new Gson().toJson(cartList);
                        Intent intent = new Intent(this, CommitOrdersActivity.class);
                        intent.putExtra("data", json);
                        startActivity(intent);
                    }
                } else UtilDialog.login(this);
                break;
            // The share text view repeats the header icon's logic: fetch on the first tap, or show
            // the cached data in the popup.
            case R.id.tv_product_detail_share:
                if (shareEntity == null) getShare();
                else {
                    if (popShare == null) popShare = new PopShare(this);
                    popShare.setShareEntity(shareEntity);
                    popShare.showAtLocation(getImg(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_product_detail_more:
                // Collapsing hides every child from index 4 on, which keeps the first two
                // title/content pairs. With four or fewer children, nothing is hidden. Expanding
                // shows all children, and the button text is swapped in both cases.
                if (isOpen){
                    isOpen = false;
                    int count = llProductDetailContainerQuestion.getChildCount();
                    if (count > 4) {
                        for (int i = 0; i < count; i++) {
                            if (i > 3) {
                                View child = llProductDetailContainerQuestion.getChildAt(i);
                                child.setVisibility(View.GONE);
                            }
                        }
                    }
                    tvProductDetailMore.setText("展开查看");
                }else{
                    isOpen = true;
                    int count = llProductDetailContainerQuestion.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = llProductDetailContainerQuestion.getChildAt(i);
                        child.setVisibility(View.VISIBLE);
                    }
                    tvProductDetailMore.setText("点击收起");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Online service is opened only with storage write permission. Otherwise the request goes out
     * under code 114, and onRequestPermissionsResult opens it once the permission is granted.
     */
    private void conversationWrapper() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 114);
        } else {
            //在线客服
            PhoneLineUtil.onLine(this);
        }
    }

    /**
     * Requests share data for proid, caches it in shareEntity and shows the popup at the bottom,
     * anchored to the header image. On error, the dialog is stopped and nothing is cached.
     */
    private void getShare() {
        LoadingUtil.startLoading(loadingDialog);
        Map<String, Object> map = new HashMap<>();
        map.put("proid", proid);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(HomeHttp.class)
                .getShare(json)).subscribe(new ProgressSubscriber<ShareEntity>(this) {
            @Override
            public void onNext(ShareEntity shareEntity) {
                super.onNext(shareEntity);
                LoadingUtil.stopLoading(loadingDialog);
                ProductDetailActivity.this.shareEntity = shareEntity;
                if (popShare == null) popShare = new PopShare(ProductDetailActivity.this);
                popShare.setShareEntity(shareEntity);
                popShare.showAtLocation(getImg(), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingUtil.stopLoading(loadingDialog);
            }
        });
    }

    /**
     * Sends one unit of the product with the current option to the cart service and toasts the
     * server's message. A failure toasts a fixed text instead. The user id comes from
     * UserUtil.getUserInfo, which is why the caller checks the login status first.
     */
    private void addCart() {
        LoadingUtil.startLoading(loadingDialog);
        Map<String, Object> mapD = new HashMap<>();
        mapD.put("userid", UserUtil.getUserInfo().getHuserID());
        mapD.put("proid", proid);
        // price and ydprice are sent as strings from BigDecimal.toString; one not known yet (no
        // answer so far, or a size without it) is left out.
        mapD.put("price", price != null ? price.toString() : null);
        mapD.put("ydprice", ydprice != null ? ydprice.toString() : null);
        mapD.put("num", 1);
        mapD.put("fujia", fujia);
        String json = new Gson().toJson(mapD);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(ShopHttp.class)
                .addCart(json)).subscribe(new ProgressSubscriber<ResultEntity>(this) {
            @Override
            public void onNext(ResultEntity resultEntity) {
                super.onNext(resultEntity);
                LoadingUtil.stopLoading(loadingDialog);
                ToastUtil.showMessage(ProductDetailActivity.this, resultEntity.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingUtil.stopLoading(loadingDialog);
                ToastUtil.showMessage(ProductDetailActivity.this, "加入失败");
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // Taps are ignored until options have loaded.
        if (chiCunEntitiess.size() > 0) {
            // The last position toggles the size image only when its title is 尺寸说明, which only the
            // Cake branch appends. For other products, the last item is an ordinary option.
            if (position == chiCunEntitiess.size() - 1 &&
                    "尺寸说明".equals(chiCunEntitiess.get(chiCunEntitiess.size() - 1).getShort_title())) {
                if (ivProductDetailChicun.getVisibility() == View.VISIBLE)
                    ivProductDetailChicun.setVisibility(View.GONE);
                else ivProductDetailChicun.setVisibility(View.VISIBLE);
            } else {
                // Any other position becomes the current choice and hides the size image. The
                // price text changes only when the option has a price, but the price fields are
                // overwritten either way.
                tvProductDetailGg.setText("(已选" + chiCunEntitiess.get(position).getShort_title() + ")");
                price = chiCunEntitiess.get(position).getPrice();
                ydprice = chiCunEntitiess.get(position).getYdprice();
                fujia = chiCunEntitiess.get(position).getShort_title();
                ivProductDetailChicun.setVisibility(View.GONE);
                if (chiCunEntitiess.get(position) != null && chiCunEntitiess.get(position).getPrice() != null) {
                    //价格
                    String strPrice = "¥ " + chiCunEntitiess.get(position).getPrice();
                    Spannable textBalance = new SpannableString(strPrice);
                    textBalance.setSpan(new AbsoluteSizeSpan(Utils.dp2px(this, 17)), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textBalance.setSpan(new AbsoluteSizeSpan(Utils.dp2px(this, 23)), 1,
                            strPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvProductDetailPrice.setText(textBalance);
                }
                // Exactly one entry ends up marked as showing, and notifyDataSetChanged makes the
                // grid redraw the highlight.
                for (int i = 0; i < chiCunEntitiess.size(); i++) {
                    if (position == i) chiCunEntitiess.get(i).setShowing(true);
                    else chiCunEntitiess.get(i).setShowing(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The codes match those used for the phone call (111) and online service (114). A denial
        // or empty result shows a failure toast.
        switch (requestCode) {
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhoneLineUtil.callPhone(this);
                } else {
                    ToastUtil.showMessage(this, "授权失败");
                }
                break;
            case 114:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhoneLineUtil.onLine(this);
                } else {
                    ToastUtil.showMessage(this, "授权失败");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Each banner page gets its own holder. createView inflates banner_item and keeps its image
     * view, which UpdateUI fills by loading that page's URL with Glide, without animation.
     */
    class BannerViewHolder implements Holder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item,
                    null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            Glide.with(context).load(data).dontAnimate().into(mImageView);
        }
    }

    /**
     * Starts the screen with proid as the data extra, which every product request in initData then
     * uses.
     */
    public static void qiDongProductDetailActivity(Context context, String proid) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("data", proid);
        context.startActivity(intent);
    }
}
