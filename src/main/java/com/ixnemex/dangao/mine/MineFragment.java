/*
 * Shows the user's profile header (avatar, name, phone, balance, coupon count and points) and
 * routes taps on its rows to other screens. initUserInfo is the one refresh entry. When logged in,
 * it starts a network fetch whose reply is cached through UserUtil and then drawn by
 * updateUserInfo. When logged out, it resets the header to fixed placeholders and hides the phone,
 * the logout text and the plain view. Most rows require login and otherwise show UtilDialog.login.
 * The service row first needs WRITE_EXTERNAL_STORAGE, requested with code 114 and finished in
 * onRequestPermissionsResult.
 */
package com.ixnemex.dangao.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.hc.base.base.BaseLazyLoadFragment;
import com.hc.base.util.ToastUtil;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.LoginHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.login.LoginActivity;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.activity.AboutActivity;
import com.ixnemex.dangao.mine.activity.AddressActivity;
import com.ixnemex.dangao.mine.activity.EditProfileActivity;
import com.ixnemex.dangao.mine.activity.IntegralActivity;
import com.ixnemex.dangao.mine.activity.MyOrdersActivity;
import com.ixnemex.dangao.util.GlideRoundTransform;
import com.ixnemex.dangao.util.PhoneLineUtil;
import com.ixnemex.dangao.util.PhoneNumUtil;
import com.ixnemex.dangao.util.UtilDialog;
import com.ixnemex.dangao.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * All work is driven by the BaseLazyLoadFragment hooks initView, initData and onVisible.
 * initPrepare and onInvisible are left empty.
 */
public class MineFragment extends BaseLazyLoadFragment {

    /**
     * The fields are package-private so MineFragment$$ViewBinder, in the same package, can assign
     * them. They are null before initView binds them and again after onDestroyView unbinds them.
     */
    @Bind(R.id.iv_mine_avatar)
    ImageView ivMineAvatar;
    @Bind(R.id.tv_mine_name)
    TextView tvMineName;
    @Bind(R.id.tv_mine_phone)
    TextView tvMinePhone;
    @Bind(R.id.rl_mine)
    RelativeLayout rlMine;
    @Bind(R.id.ll_mine_balance)
    LinearLayout llMineBalance;
    @Bind(R.id.ll_mine_coupon)
    LinearLayout llMineCoupon;
    @Bind(R.id.ll_mine_integration)
    LinearLayout llMineIntegration;
    @Bind(R.id.rl_mine_form)
    RelativeLayout rlMineForm;
    @Bind(R.id.tv_mine_pay)
    TextView tvMinePay;
    @Bind(R.id.tv_mine_goods)
    TextView tvMineGoods;
    @Bind(R.id.tv_mine_finish)
    TextView tvMineFinish;
    @Bind(R.id.tv_mine_cancle)
    TextView tvMineCancle;
    @Bind(R.id.tv_mine_changeinfo)
    TextView tvMineChangeinfo;
    @Bind(R.id.tv_mine_address)
    TextView tvMineAddress;
    @Bind(R.id.tv_mine_service)
    TextView tvMineService;
    @Bind(R.id.tv_mine_balance)
    TextView tvMineBalance;
    @Bind(R.id.tv_mine_coupon)
    TextView tvMineCoupon;
    @Bind(R.id.tv_mine_integration)
    TextView tvMineIntegration;
    @Bind(R.id.tv_mine_about)
    TextView tvMineAbout;
    @Bind(R.id.tv_mine_unlogin)
    TextView tvMineUnlogin;
    /**
     * Because this field is named view, the local variable in initView and the parameter of
     * onViewClicked hide it inside those two methods.
     */
    @Bind(R.id.view)
    View view;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false, so the returned view is not yet added to container.
        // ButterKnife.bind must come after inflation, or every findRequiredView would fail.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void onVisible() {
        // Refreshing here means a login or logout made on another screen is reflected when this
        // fragment becomes visible again.
        initUserInfo();
    }

    @Override
    protected void initData() {
        // When both initData and onVisible run while logged in, each one starts its own
        // getUserInfo request.
        initUserInfo();
    }

    /**
     * Every id listed here also receives a listener from the ViewBinder. Any id added to this list
     * must exist in fragment_mine, or bind throws.
     */
    @OnClick({R.id.rl_mine, R.id.ll_mine_balance, R.id.ll_mine_coupon, R.id.ll_mine_integration,
            R.id.rl_mine_form, R.id.tv_mine_pay, R.id.tv_mine_goods, R.id.tv_mine_finish,
            R.id.tv_mine_cancle, R.id.tv_mine_changeinfo, R.id.tv_mine_address, R.id.tv_mine_service,
            R.id.tv_mine_about, R.id.tv_mine_unlogin})
    public void onViewClicked(View view) {
        // The clicked view arrives as the argument, and its id alone selects the action. The
        // balance and coupon ids match a case but do nothing.
        switch (view.getId()) {
            case R.id.rl_mine:
                // Unlike the other login-gated rows, the header opens LoginActivity directly when
                // logged out instead of showing the login dialog.
                if (UserUtil.getLoginStatus()) {
                    Intent editIntent = new Intent(getContext(), EditProfileActivity.class);
                    startActivity(editIntent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_mine_balance:
                break;
            case R.id.ll_mine_integration:
                if (UserUtil.getLoginStatus()) {
                    Intent intent = new Intent(getContext(), IntegralActivity.class);
                    startActivity(intent);
                } else {
                    UtilDialog.login(getContext());
                }
                break;
            case R.id.ll_mine_coupon:
                break;
            case R.id.rl_mine_form:
                if (UserUtil.getLoginStatus()) {
                    Intent intent = new Intent(getContext(), MyOrdersActivity.class);
                    // Each order entry point sends a different int under the "data" key: 0 here,
                    // then 1, 2, 3 and 4 for pay, goods, finish and cancle. MyOrdersActivity must
                    // read that same key.
                    intent.putExtra("data", 0);
                    startActivity(intent);
                } else {
                    UtilDialog.login(getContext());
                }
                break;
            case R.id.tv_mine_pay:
                if (UserUtil.getLoginStatus()) {
                    Intent intent = new Intent(getContext(), MyOrdersActivity.class);
                    intent.putExtra("data", 1);
                    startActivity(intent);
                } else {
                    UtilDialog.login(getContext());
                }
                break;
            case R.id.tv_mine_goods:
                if (UserUtil.getLoginStatus()) {
                    Intent intent = new Intent(getContext(), MyOrdersActivity.class);
                    intent.putExtra("data", 2);
                    startActivity(intent);
                } else {
                    UtilDialog.login(getContext());
                }
                break;
            case R.id.tv_mine_finish:
                if (UserUtil.getLoginStatus()) {
                    Intent intent = new Intent(getContext(), MyOrdersActivity.class);
                    intent.putExtra("data", 3);
                    startActivity(intent);
                } else {
                    UtilDialog.login(getContext());
                }
                break;
            case R.id.tv_mine_cancle:
                if (UserUtil.getLoginStatus()) {
                    Intent intent = new Intent(getContext(), MyOrdersActivity.class);
                    intent.putExtra("data", 4);
                    startActivity(intent);
                } else {
                    UtilDialog.login(getContext());
                }
                break;
            case R.id.tv_mine_changeinfo:
                if (UserUtil.getLoginStatus()) {
                    Intent editIntent = new Intent(getContext(), EditProfileActivity.class);
                    startActivity(editIntent);
                } else {
                    UtilDialog.login(getContext());
                }
                break;
            case R.id.tv_mine_address:
                if (UserUtil.getLoginStatus()) {
                    Intent intent = new Intent(getContext(), AddressActivity.class);
                    startActivity(intent);
                } else {
                    UtilDialog.login(getContext());
                }
                break;
            // No login check here; this path depends only on the storage permission.
            case R.id.tv_mine_service:
                conversationWrapper();
                break;
            case R.id.tv_mine_about:
                // About also opens whether or not the user is logged in.
                Intent aboutIntent = new Intent(getContext(), AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.tv_mine_unlogin:
                // Logout asks for confirmation first. The negative button has a null listener, so
                // pressing it only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示").setMessage("确认退出登录吗？").setPositiveButton("退出"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // loginOff must run before initUserInfo so the refresh sees the
                                // logged-out status and takes the placeholder branch.
                                UserUtil.loginOff();
                                initUserInfo();
                            }
                        }).setNegativeButton("取消", null);
                builder.create().show();
                break;
        }
    }

    /**
     * The permission is checked on every tap. If it is missing, a request is made with code 114,
     * and PhoneLineUtil.onLine runs from onRequestPermissionsResult only after a grant. If it is
     * already granted, onLine runs immediately.
     */
    private void conversationWrapper() {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 114);
        } else {
            PhoneLineUtil.onLine(getContext());
        }
    }

    /**
     * Only the login status and cached user info from UserUtil are read here. When logged in, the
     * phone is shown at once from the cache, while avatar, name and amounts wait for the
     * getUserInfo reply and keep their previous contents until then. When logged out, every header
     * field is overwritten with a fixed value.
     */
    private void initUserInfo() {
        if (UserUtil.getLoginStatus()) {
            getUserInfo();
            // Requires UserUtil.getUserInfo() to be non-null whenever the login status is true,
            // because getHtel is called on it directly.
            tvMinePhone.setText(PhoneNumUtil.getPhoneNum(UserUtil.getUserInfo().getHtel()));
            tvMinePhone.setVisibility(View.VISIBLE);
            tvMineUnlogin.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            // The bundled head icon goes through the same CenterCrop and GlideRoundTransform chain
            // as remote avatars, so both are shaped alike. dontAnimate turns off Glide's
            // crossfade.
            Glide.with(this).load(R.mipmap.icon_head).dontAnimate().transform(new CenterCrop
                    (getContext()), new GlideRoundTransform(getContext(), true)).into(ivMineAvatar);
            tvMineName.setText("立即登录");
            tvMinePhone.setVisibility(View.GONE);
            String strBalance = "0 元";
            String strCoupon = "0 个";
            String strIntegration = "0 分";
            Spannable textBalance = new SpannableString(strBalance);
            // Worked example: "0 元" has length 3. The first span covers indices 0 to 2, the digit
            // and the space, at 23 dp. The second covers 2 to 3, the unit character, at 10 dp. The
            // split always puts the last character alone, so the unit must stay a single trailing
            // character.
            textBalance.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 23)), 0,
                    strBalance.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textBalance.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 10)),
                    strBalance.length() - 1,
                    strBalance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMineBalance.setText(textBalance);
            // The coupon and points strings use the same split: everything but the last character
            // at 23 dp, the last at 10 dp.
            Spannable textCoupon = new SpannableString(strCoupon);
            textCoupon.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 23)), 0, strCoupon
                    .length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textCoupon.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 10)),
                    strCoupon.length() -
                    1, strCoupon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMineCoupon.setText(textCoupon);
            Spannable textIntegration = new SpannableString(strIntegration);
            textIntegration.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 23)), 0,
                    strIntegration.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textIntegration.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 10)),
                    strIntegration
                    .length() - 1, strIntegration.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMineIntegration.setText(textIntegration);
            // The logout text and the plain view are hidden together here and shown together in
            // the logged-in branch.
            tvMineUnlogin.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from the getUserInfo reply, after saveUserInfo, so it draws freshly cached
     * values. The avatar comes from getLitpic, with the head icon shown while it loads.
     */
    private void updateUserInfo() {
        Glide.with(this).load(UserUtil.getUserInfo().getLitpic()).placeholder(R.mipmap
                .icon_head).dontAnimate().transform(new CenterCrop(getContext()), new
                GlideRoundTransform(getContext(), true)).into(ivMineAvatar);
        UserInfo userInfo = UserUtil.getUserInfo();
        // Worked example: a balance of 120.5 gives "120.5 元", length 7, so indices 0 to 6 are
        // drawn large and 6 to 7 small. If either getter returns null, concatenation produces
        // "null 元", and the same split still applies.
        String strBalance = userInfo.getHcent() + " 元";
        String strCoupon = "0 个";
        String strIntegration = userInfo.getHjifen() + " 分";
        Spannable textBalance = new SpannableString(strBalance);
        textBalance.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 23)), 0, strBalance
                .length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textBalance.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 10)), strBalance
                        .length() - 1, strBalance.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMineBalance.setText(textBalance);
        Spannable textCoupon = new SpannableString(strCoupon);
        textCoupon.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 23)), 0, strCoupon
                .length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textCoupon.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 10)), strCoupon.length
                        () - 1,
                strCoupon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMineCoupon.setText(textCoupon);
        Spannable textIntegration = new SpannableString(strIntegration);
        textIntegration.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 23)), 0,
                strIntegration
                .length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textIntegration.setSpan(new AbsoluteSizeSpan(Utils.dp2px(getContext(), 10)),
                strIntegration
                .length() - 1, strIntegration.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMineIntegration.setText(textIntegration);
        // The name is written last. Unlike the logged-out branch, the phone and its visibility are
        // not touched here, because initUserInfo has already set them.
        tvMineName.setText(userInfo.getHname());
    }

    /**
     * Sends the cached username and user id as one JSON string built by Gson. The key order in
     * that JSON follows HashMap iteration, not the order of the put calls. A cached UserInfo must
     * exist, since getHusername is called on it directly.
     */
    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("Husername", UserUtil.getUserInfo().getHusername());
        map.put("HuserID", UserUtil.getUserID());
        // The Retrofit call built from LoginHttp is handed to ServiceFactory, and its parsed
        // UserInfo reaches onNext of the ProgressSubscriber created with this fragment's context.
        ServiceFactory.getInstance()
                .setObservable(ServiceFactory.getInstance().createRetrofitService(LoginHttp.class)
                        .getUserInfo(new Gson().toJson(map)))
                .subscribe(new ProgressSubscriber<UserInfo>(getContext()) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        super.onNext(userInfo);
                        // The reply is cached even when the views are gone, so the next
                        // initUserInfo reads the new data, for example the phone number.
                        UserUtil.saveUserInfo(userInfo);
                        // The views are unbound once the tab's view is destroyed.
                        if (tvMineName != null) {
                            updateUserInfo();
                        }
                    }
                });
    }

    /**
     * Only request code 114 is handled; any other code passes through the switch with no effect.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 114:
                // grantResults is checked for length because Android can deliver an empty array
                // when the permission request is interrupted. A denial shows a toast instead of
                // calling onLine.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhoneLineUtil.onLine(getContext());
                } else {
                    ToastUtil.showMessage(getContext(), "授权失败");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released here. A callback arriving after this point, such as a late
        // getUserInfo response, finds the bound fields null and leaves them alone.
        ButterKnife.unbind(this);
    }
}
