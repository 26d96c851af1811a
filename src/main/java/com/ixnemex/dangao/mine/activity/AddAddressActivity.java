/*
 * Screen for creating a shipping address or editing one passed in through the intent, then sending
 * it to the server. initWeight fills the form and sets type from the optional "data" extra.
 * onViewClicked validates the form and calls saveArea or updateArea, opens the PopAddress region
 * picker, or starts the contacts picker after the READ_CONTACTS runtime check. Region choices come
 * back through areaGet into the shared shengid/shiid/quid fields. A picked contact comes back
 * through onActivityResult and getPhoneContacts, which puts its first phone number into the phone
 * field. A server status of 1 ends the screen with RESULT_OK.
 */
package com.ixnemex.dangao.mine.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hc.base.util.ToastUtil;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.mine.entity.AddressListEntity;
import com.ixnemex.dangao.pop.PopAddress;
import com.ixnemex.dangao.shop.ResultEntity;
import com.ixnemex.dangao.util.CeShiShuChu;
import com.ixnemex.dangao.util.MBaseAty;

import java.util.HashMap;

/**
 * Description:添加地址
 */
public class AddAddressActivity extends MBaseAty implements PopAddress.AreaGetListener {

    @Bind(R.id.et_address_new_name)
    EditText etAddressNewName;
    @Bind(R.id.et_address_new_tel)
    EditText etAddressNewTel;
    @Bind(R.id.tv_address_new_area)
    TextView tvAddressNewArea;
    @Bind(R.id.iv_address_new_area)
    ImageView ivAddressNewArea;
    @Bind(R.id.et_address_new_address)
    EditText etAddressNewAddress;
    @Bind(R.id.cb_address_new_default)
    CheckBox cbAddressNewDefault;
    @Bind(R.id.tv_address_new_save)
    TextView tvAddressNewSave;
    @Bind(R.id.iv_address_new_tel)
    ImageView ivAddressNewTel;

    private AddAddressActivity self;//上下文参数
    /**
     * These stay 0 until the entity or areaGet sets them. In the shown code the area text is only
     * filled alongside them, so the non-empty area check on save also means they were set.
     */
    private int shengid, shiid, quid;//省、市、区ID
    private AddressListEntity addressListEntity;//携带的入参
    /**
     * 0 selects saveArea (create) and 1 selects updateArea (edit). Only initWeight sets it, from
     * whether the "data" extra was present.
     */
    private int type = 0;//是否是编辑模式标志

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is inflated and bound, and self is assigned, before super.onCreate runs. This
        // way the fields are ready for anything the base class does during its own onCreate.
        setContentView(R.layout.activity_address_new);
        ButterKnife.bind(this);
        self = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        //接收携带的参数，判断是第一次进入，还是二次进入编辑地址
        addressListEntity = (AddressListEntity) getIntent().getSerializableExtra("data");
        // A non-null entity means edit mode. Each field is copied only when its value is non-null,
        // so missing values leave the view empty instead of showing "null".
        if (addressListEntity != null) {
            setTitle("编辑收货人地址");
            type = 1;
            if (addressListEntity.getHname() != null) {
                etAddressNewName.setText(addressListEntity.getHname());
            }
            if (addressListEntity.getHtel() != null) {
                etAddressNewTel.setText(addressListEntity.getHtel());
            }
            // The region IDs and text are only taken when all three names exist. Otherwise the
            // area stays empty, and validation forces a new pick before saving.
            if (addressListEntity.getShengname() != null &&
                    addressListEntity.getShiname() != null &&
                    addressListEntity.getQuname() != null) {
                shengid = addressListEntity.getShengid();
                shiid = addressListEntity.getShiid();
                quid = addressListEntity.getQuid();
                tvAddressNewArea.setText(addressListEntity.getShengname() +
                        addressListEntity.getShiname() +
                        addressListEntity.getQuname());
            }
            if (addressListEntity.getAddr() != null) {
                etAddressNewAddress.setText(addressListEntity.getAddr());
            }
            // moren of 1 marks the default address, and any other value leaves the box unchecked.
            // The same 1/0 encoding is written back on save.
            if (addressListEntity.getMoren() == 1) {
                cbAddressNewDefault.setChecked(true);
            } else {
                cbAddressNewDefault.setChecked(false);
            }
        } else {
            setTitle("新增收货人地址");
            // A new address starts checked as the default.
            cbAddressNewDefault.setChecked(true);
            type = 0;
        }
    }

    @OnClick({R.id.tv_address_new_save, R.id.iv_address_new_area, R.id.tv_address_new_area, R.id.iv_address_new_tel})
    public void onViewClicked(View view) {
        // Each bound view ID maps to one action. The area icon and the area text fall through to
        // the same picker case.
        switch (view.getId()) {
            case R.id.tv_address_new_save://保存修改地址
                //校验
                if (etAddressNewName.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage(this, "请填写收货人");
                } else if (etAddressNewTel.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage(this, "请填写收货人手机");
                } else if (etAddressNewTel.getText().toString().trim().length() < 7) {
                    ToastUtil.showMessage(this, "手机号输入有误");
                } else if (tvAddressNewArea.getText().toString().isEmpty()) {
                    ToastUtil.showMessage(this, "请选择所在地区");
                } else if (etAddressNewAddress.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage(this, "请填写详细地址");
                } else {
                    if (type == 0) {
                        saveArea();//新增与编辑调用不同的接口
                    } else {
                        updateArea();
                    }
                }
                break;
            case R.id.iv_address_new_area://选择地区
            case R.id.tv_address_new_area:
                // A new popup is built on each click. The activity registers as its listener, so
                // the chosen region arrives in areaGet, and the popup is anchored to the bottom of
                // the window.
                PopAddress pa = new PopAddress(this);
                pa.setAreaGetListener(this);
                pa.showAtLocation(ivAddressNewArea, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_address_new_tel://获取手机通讯录
                // Runtime permission applies from API 23; older versions open the picker at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(self, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        // 112 is the request code that onRequestPermissionsResult matches. The
                        // picker opens there only if the user grants the permission; here nothing
                        // else happens.
                        ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 112);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // 5 is the request code that onActivityResult matches to read the picked
                        // contact.
                        startActivityForResult(intent, 5);
                    }
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 5);
                }
                break;
        }
    }

    //保存添加新的地址
    private void saveArea() {
        // The request body is this map serialized by Gson into one JSON string. It holds the
        // account from UserUtil, the trimmed form text and the stored region IDs.
        HashMap<String, Object> map = new HashMap<>();
        map.put("HuserID", UserUtil.getUserInfo().getHuserID());
        map.put("Husername", UserUtil.getUserInfo().getHusername());
        map.put("hname", etAddressNewName.getText().toString().trim());
        map.put("htel", etAddressNewTel.getText().toString().trim());
        map.put("shengid", shengid);
        map.put("shiid", shiid);
        map.put("quid", quid);
        map.put("Haddr", etAddressNewAddress.getText().toString().trim());
        if (cbAddressNewDefault.isChecked()) {
            map.put("moren", 1);
        } else {
            map.put("moren", 0);
        }
        String json = new Gson().toJson(map);

        ProgressSubscriber<ResultEntity> subscriber = new ProgressSubscriber<ResultEntity>(this) {
            @Override
            public void onNext(ResultEntity resultEntity) {
                super.onNext(resultEntity);
                // Only status 1 closes the screen, and RESULT_OK tells the caller to refresh. Any
                // other status leaves the form open for another try; error display is left to
                // ProgressSubscriber.
                if (resultEntity.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };

        // A Retrofit MineHttp service is created for this call, and the observable passes through
        // the factory's setObservable before the subscriber is attached.
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance()
                .createRetrofitService(MineHttp.class, "https://api.cakeshop.example/index.php/").addNewArea(json)).subscribe(subscriber);
    }

    //更新已修改到的地址
    private void updateArea() {
        HashMap<String, Object> map = new HashMap<>();
        // It is the same as saveArea except for this "id" key, which tells the server which record
        // to update. It depends on addressListEntity, which exists only when type is 1.
        map.put("id", addressListEntity.getId());
        map.put("HuserID", UserUtil.getUserInfo().getHuserID());
        map.put("Husername", UserUtil.getUserInfo().getHusername());
        map.put("hname", etAddressNewName.getText().toString().trim());
        map.put("htel", etAddressNewTel.getText().toString().trim());
        map.put("shengid", shengid);
        map.put("shiid", shiid);
        map.put("quid", quid);
        map.put("Haddr", etAddressNewAddress.getText().toString().trim());
        if (cbAddressNewDefault.isChecked()) {
            map.put("moren", 1);
        } else {
            map.put("moren", 0);
        }
        String json = new Gson().toJson(map);

        ProgressSubscriber<ResultEntity> subscriber = new ProgressSubscriber<ResultEntity>(this) {
            @Override
            public void onNext(ResultEntity resultEntity) {
                super.onNext(resultEntity);
                if (resultEntity.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };

        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance()
                .createRetrofitService(MineHttp.class, "https://api.cakeshop.example/index.php/").updateArea(json)).subscribe(subscriber);
    }

    //针对6.0以上动态获取用户赋予读取手机通讯录权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112:
                // Only the first result, READ_CONTACTS, decides the outcome. An empty array, which
                // can happen when the request is interrupted, counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 5);
                } else {
                    CeShiShuChu.tishi(self, "授权失败");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored.
        if (data != null) {
            switch (requestCode) {
                case 5://选择联系人返回
                    Uri uri = data.getData();
                    String[] contacts = getPhoneContacts(uri);
                    // Index 1 holds the phone number; the display name in index 0 is not used
                    // here.
                    etAddressNewTel.setText(contacts[1]);
                    break;
            }
        }
    }

    //获取选择的联系人
    private String[] getPhoneContacts(Uri uri) {
        // Returns a two-slot array: index 0 is the display name and index 1 is the first phone
        // number found. Either slot stays null when the data is missing, and the method returns
        // null when the first query yields no cursor.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                // Both cursors are closed on this path. The phone cursor is closed whether or not
                // it had a row.
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    //地址选择返回
    @Override
    public void areaGet(int shengid, String shengname, int shiid, String shiname, int quid, String quname) {
        // The three names are joined with no separator for display, and the IDs are stored for the
        // next save request.
        tvAddressNewArea.setText(shengname + shiname + quname);
        this.shengid = shengid;
        this.shiid = shiid;
        this.quid = quid;
    }
}
