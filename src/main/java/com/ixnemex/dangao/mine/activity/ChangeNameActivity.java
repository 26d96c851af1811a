/*
 * Lets the user change their display name. initWeight fills the text field from the cached user
 * info, the clear control empties it, and save sends the trimmed text to the server. Only a reply
 * with status 1 updates the cached name, sets RESULT_OK and closes the screen. Any other reply
 * shows the server's message and leaves the user on the screen to try again.
 */
package com.ixnemex.dangao.mine.activity;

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
import com.ixnemex.dangao.http.MineHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.login.UserUtil;
import com.ixnemex.dangao.shop.ResultEntity;
import com.ixnemex.dangao.util.MBaseAty;

import java.util.HashMap;

public class ChangeNameActivity extends MBaseAty {

    @Bind(R.id.iv_changename_clear)
    ImageView ivChangenameClear;
    @Bind(R.id.iv_changename_save)
    TextView ivChangenameSave;
    @Bind(R.id.et_changename_name)
    EditText etChangenameName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and bound before super.onCreate, so setup that the base class starts
        // from there can use the bound views.
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        setTitle("修改用户名");
        // With no stored name the field stays empty and only shows a hint. Otherwise it starts
        // with the current name, ready to edit.
        if (UserUtil.getUserInfo().getHname().isEmpty()) {
            etChangenameName.setHint("用户名");
        } else {
            etChangenameName.setText(UserUtil.getUserInfo().getHname());
        }
    }

    @OnClick({R.id.iv_changename_clear, R.id.iv_changename_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_changename_clear:
                etChangenameName.setText("");
                break;
            case R.id.iv_changename_save:
                save();
                break;
            default:
        }
    }

    private void save() {
        // Trimming first means a name made only of spaces counts as empty and is rejected without
        // sending a request.
        final String name = etChangenameName.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtil.showMessage(this, "用户名不能为空");
        } else {
            HashMap<String, Object> mapT = new HashMap<>();
            mapT.put("HuserID", UserUtil.getUserID());
            mapT.put("Hname", name);
            ServiceFactory.getInstance().setObservable(
                    ServiceFactory.getInstance().createRetrofitService(MineHttp.class).changeNmae(new Gson().toJson(mapT))
            )
                    .subscribe(new ProgressSubscriber<ResultEntity>(this) {
                        @Override
                        public void onNext(ResultEntity resultEntity) {
                            super.onNext(resultEntity);
                            ToastUtil.showMessage(ChangeNameActivity.this, resultEntity.getMsg());
                            if (resultEntity.getStatus() == 1) {
                                // The cached user info is updated only after the server accepts,
                                // so the rest of the app reads the new name without reloading.
                                // name is final so that this callback can use it.
                                UserUtil.getUserInfo().setHname(name);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
        }
    }
}
