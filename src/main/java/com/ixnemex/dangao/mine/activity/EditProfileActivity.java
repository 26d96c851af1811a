/*
 * Shows and edits the logged-in user's profile: avatar, name, phone, and the WeChat and QQ
 * bindings. initWeight shows the cached UserInfo and sets up the shared ImagePicker for a single
 * crop as wide as the screen. It then asks the server for bind status, which colours the three
 * status labels and decides which bind taps do anything. For an avatar, the PopAvatar popup opens
 * ImageGridActivity under request code 3 or 4, onActivityResult uploads the first picked file, and
 * a successful upload refetches and caches the user info. For binding, ShareSDK logs into QQ or
 * WeChat, the returned unionid is posted with type, and bind status is then reloaded.
 */
package com.ixnemex.dangao.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.hc.base.util.ToastUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.LoginHttp;
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.entity.BindStatusEntity;
import com.ixnemex.dangao.pop.PopAvatar;
import com.ixnemex.dangao.shop.ResultEntity;
import com.ixnemex.dangao.util.GlideImageLoader;
import com.ixnemex.dangao.util.GlideRoundTransform;
import com.ixnemex.dangao.util.MBaseAty;
import com.ixnemex.dangao.util.PhoneNumUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 个人资料Activity
 */
public class EditProfileActivity extends MBaseAty implements PopAvatar.PopAvatarClickListener {
    @Bind(R.id.rl_edit_avatar)
    RelativeLayout rlEditAvatar;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.rl_edit_username)
    RelativeLayout rlEditUsername;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.rl_edit_address)
    RelativeLayout rlEditAddress;
    @Bind(R.id.tv_edit_tel)
    TextView tvEditTel;
    @Bind(R.id.rl_edit_tel)
    RelativeLayout rlEditTel;
    @Bind(R.id.tv_edit_wechat)
    TextView tvEditWechat;
    @Bind(R.id.rl_edit_wechat)
    RelativeLayout rlEditWechat;
    @Bind(R.id.tv_edit_qq)
    TextView tvEditQq;
    @Bind(R.id.rl_edit_qq)
    RelativeLayout rlEditQq;
    @Bind(R.id.iv_edit_avatar)
    ImageView ivEditAvatar;

    private EditProfileActivity self;
    /**
     * Profile shown on screen. bindStatus also reads the phone number from it.
     */
    private UserInfo userInfo;
    private PopAvatar popAvatar;
    private ImagePicker imagePicker;
    /**
     * Null until the first bindStatus response arrives. While it is null, taps on the WeChat and
     * QQ rows do nothing.
     */
    private BindStatusEntity bindStatusEntity;
    /**
     * Set to qq or wx by getThirdPlatformUserInfo. bindPost and its response handler read it later
     * to know which platform the latest attempt was for.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view binding comes before super.onCreate, so the bound fields already exist for any
        // setup the base class runs.
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);

        self = this;

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();

        setTitle("编辑资料");

        popAvatar = new PopAvatar(self);
        popAvatar.setPopAvatarClickListener(self);

        userInfo = UserUtil.getUserInfo();

        showUserInfo();

        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(false);
        imagePicker.setShowOrigin(false);
        imagePicker.setCrop(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Focus width and height are both the screen width, so the crop box is square. On a
        // 1080-pixel-wide screen it is 1080 by 1080.
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(width);

        bindStatus();

    }

    /**
     * The tel row is listed, but the switch has no case for its id, so a tap on it falls through
     * and does nothing.
     */
    @OnClick({R.id.rl_edit_avatar, R.id.rl_edit_username, R.id.rl_edit_address, R.id.rl_edit_wechat, R.id.rl_edit_qq, R.id.rl_edit_tel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_edit_avatar:
                popAvatar.showAtLocation(tvAddress, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_edit_username:
                Intent intentC = new Intent(self, ChangeNameActivity.class);
                // Request code 2 makes onActivityResult reload the cached user info and redraw the
                // name. The result code is not checked.
                startActivityForResult(intentC, 2);
                break;
            case R.id.rl_edit_address:
                Intent intentA = new Intent(self, AddressActivity.class);
                // Started without a result, so nothing here is refreshed when the address screen
                // closes.
                startActivity(intentA);
                break;
            case R.id.rl_edit_wechat:
                // Only an unbound account, where status is 0, starts a login. A tap before the
                // status arrives, or on an already bound account, does nothing.
                if (bindStatusEntity != null && bindStatusEntity.getWx() == 0) {
                    getThirdPlatformUserInfo(2);
                }
                break;
            case R.id.rl_edit_qq:
                if (bindStatusEntity != null && bindStatusEntity.getQq() == 0) {
                    getThirdPlatformUserInfo(1);
                }
                break;
        }
    }

    /**
     * @param sanType 1 QQ 2微信
     */
    private void getThirdPlatformUserInfo(int sanType) {

        // Code 1 selects QQ with type qq, and code 2 selects WeChat with type wx. The type is kept
        // for bindPost.
        Platform san = null;

        //获取制定平台用户信息
        switch (sanType) {
            case 1:
                san = ShareSDK.getPlatform(QQ.NAME);
                type = "qq";
                break;
            case 2:
                san = ShareSDK.getPlatform(Wechat.NAME);
                type = "wx";
                break;
        }

        // Any stored authorization is removed first, so showUser brings up a new login instead of
        // reusing the saved account.
        if (san.isAuthValid()) {
            san.removeAccount(true);
        }
        san.SSOSetting(false);//设置false表示使用SSO授权方式
        san.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {

                plat.getDb().exportData();

                if (action == Platform.ACTION_USER_INFOR) {//获取用户信息完成
                    // The unionid from the platform's stored data is the key sent to the server.
                    // The listener may be called off the main thread, so bindPost, which goes on
                    // to update views, is posted to the UI thread.
                    final String key = plat.getDb().get("unionid");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            bindPost(key);
                        }
                    });
                }
            }

            public void onError(Platform plat, int action, Throwable t) {
            }

            public void onCancel(Platform plat, int action) {
            }
        });
        san.showUser(null);//进入授权页面
    }

    /**
     * 绑定post
     *
     * @param key
     */
    private void bindPost(String key) {
        // The body is one JSON string with HuserID, type and the unionid under key, for example
        // {"HuserID":…,"type":"wx","key":…}.
        final Map<String, Object> map = new HashMap<>();
        map.put("HuserID", UserUtil.getUserID());
        map.put("type", type);
        map.put("key", key);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance()
                .createRetrofitService(MineHttp.class).bindPost(json))
                .subscribe(new ProgressSubscriber<ResultEntity>(this) {
                    @Override
                    public void onNext(ResultEntity resultEntity) {
                        super.onNext(resultEntity);
                        try {
                            ToastUtil.showMessage(self, resultEntity.getMsg());
                            // The server's message is shown whatever the status. On status 1, the
                            // matching label switches to the bound text at once, before the
                            // reloaded status arrives.
                            if (resultEntity.getStatus() == 1) {
                                // The state is read again, so a second tap binds nothing.
                                bindStatus();
                                if ("wx".equals(type)) {
                                    tvEditWechat.setTextColor(getResources().getColor(R.color.color_66));
                                    tvEditWechat.setText("已绑定");
                                } else {
                                    tvEditQq.setTextColor(getResources().getColor(R.color.color_66));
                                    tvEditQq.setText("已绑定");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 显示个人里信息
     */
    public void showUserInfo() {
        // Glide center-crops and then rounds the avatar, showing icon_head until the image loads.
        // dontAnimate skips the fade-in.
        Glide.with(self).load(userInfo.getLitpic()).placeholder(R.mipmap.icon_head).dontAnimate().transform(new CenterCrop(self), new GlideRoundTransform(self, true)).into(ivEditAvatar);
        tvUsername.setText(userInfo.getHname());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2, 3 and 4 come from this activity's own startActivityForResult calls. The result
        // code is not checked, so a cancelled pick arrives with null data and is skipped by the
        // null checks.
        switch (requestCode) {
            case 2:
                userInfo = UserUtil.getUserInfo();
                showUserInfo();
                break;
            case 3://拍照选取的图片裁剪选取的图片
                if (data != null) {
                    ArrayList<ImageItem> take_imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (take_imageItems != null && take_imageItems.size() > 0) {
                        // Only the first item is used, which matches the single-select mode set in
                        // initWeight.
                        File file = new File(take_imageItems.get(0).path);
                        changeAvatarPost(file);
                    }
                }
                break;
            case 4://从相册选取的图片裁剪选取的图片
                if (data != null) {
                    ArrayList<ImageItem> album_imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (album_imageItems != null && album_imageItems.size() > 0) {
                        File file = new File(album_imageItems.get(0).path);
                        changeAvatarPost(file);
                    }
                }
                break;
        }
    }

    @Override
    public void setOnPopAvatarItemClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choice_pop_take_photo://拍照
                Intent intentP = new Intent(self, ImageGridActivity.class);
                intentP.putExtra("TAKE", true);// 是否是直接打开相机
                startActivityForResult(intentP, 3);
                break;
            case R.id.tv_choice_pop_photo_album://从相册选择
                Intent intent = new Intent(self, ImageGridActivity.class);
                startActivityForResult(intent, 4);
                break;
        }
        // The popup is dismissed after any item tap, including ids that match no case.
        popAvatar.dismiss();
    }

    /**
     * 修改头像接口
     *
     * @param imgFile 更换头像的文件
     */
    private void changeAvatarPost(File imgFile) {
        MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The file goes in form field file, with its path as the filename and an image/jpeg type
        // whatever its real format. HuserID is sent as a second field.
        builder.addFormDataPart("file", imgFile.getPath(), RequestBody.create(MEDIA_TYPE_JPEG, imgFile));
        builder.addFormDataPart("HuserID", UserUtil.getUserID());
        // onFailure does nothing, so after a failed upload the old avatar stays on screen with no
        // message.
        ServiceFactory.getInstance().putImgs("Userreg/upAvatar", builder, new ServiceFactory.OnDownDataListener() {
            @Override
            public void onResponse(String url, String json) {
                // putImgs returns the raw JSON string, so it is parsed here. On status 1,
                // getUserInfo fetches the profile again so the new avatar comes from the server.
                ResultEntity resultEntity = new Gson().fromJson(json, ResultEntity.class);
                ToastUtil.showMessage(self, resultEntity.getMsg());
                if (resultEntity.getStatus() == 1) {
                    getUserInfo();
                }
            }

            @Override
            public void onFailure(String url, String error) {

            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        // Husername is taken from the cached profile, so a UserInfo must already be saved before
        // this call.
        map.put("Husername", UserUtil.getUserInfo().getHusername());
        map.put("HuserID", UserUtil.getUserID());
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance()
                .createRetrofitService(LoginHttp.class).getUserInfo(new Gson().toJson(map)))
                .subscribe(new ProgressSubscriber<UserInfo>(self) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        super.onNext(userInfo);
                        // The fresh profile replaces both the field and the saved copy, and then
                        // the avatar and name are redrawn from it.
                        self.userInfo = userInfo;
                        UserUtil.saveUserInfo(userInfo);
                        showUserInfo();
                    }
                });
    }

    /**
     * 获取绑定信息
     */
    private void bindStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put("HuserID", UserUtil.getUserID());
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance()
                .createRetrofitService(MineHttp.class).bindStatus(new Gson().toJson(map)))
                .subscribe(new ProgressSubscriber<BindStatusEntity>(self) {
                    @Override
                    public void onNext(BindStatusEntity bindStatusEntity) {
                        super.onNext(bindStatusEntity);
                        self.bindStatusEntity = bindStatusEntity;
                        // Tel, wx and qq each read 0 as unbound, shown as 未绑定 in system_color. Any
                        // other value counts as bound and is shown in color_66.
                        if (bindStatusEntity.getTel() == 0) {
                            tvEditTel.setTextColor(getResources().getColor(R.color.system_color));
                            tvEditTel.setText("未绑定");
                        } else {
                            tvEditTel.setTextColor(getResources().getColor(R.color.color_66));
                            // A bound phone shows the number from the cached userInfo, passed
                            // through PhoneNumUtil, instead of a bound label.
                            tvEditTel.setText(PhoneNumUtil.getPhoneNum(userInfo.getHtel()));
                        }
                        if (bindStatusEntity.getWx() == 0) {
                            tvEditWechat.setTextColor(getResources().getColor(R.color.system_color));
                            tvEditWechat.setText("未绑定");
                        } else {
                            tvEditWechat.setTextColor(getResources().getColor(R.color.color_66));
                            tvEditWechat.setText("已绑定");
                        }
                        if (bindStatusEntity.getQq() == 0) {
                            tvEditQq.setTextColor(getResources().getColor(R.color.system_color));
                            tvEditQq.setText("未绑定");
                        } else {
                            tvEditQq.setTextColor(getResources().getColor(R.color.color_66));
                            tvEditQq.setText("已绑定");
                        }
                    }
                });
    }

}
