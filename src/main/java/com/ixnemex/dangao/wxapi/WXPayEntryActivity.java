package com.ixnemex.dangao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hc.base.util.MessageSocket;
import com.hc.base.util.RxBus;
import com.ixnemex.dangao.util.Global;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the payment result. It posts the result on RxBus to the screen
 * named by Global.WECHAT_TYPE: pos is WeChat's errCode (0 paid, -1 failed, -2 cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent so getIntent() returns the newest result rather than the one
        // the screen was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are posted. Any other response just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 1112 is what CommitOrdersActivity handles, 1111 what OrdersDetailActivity handles.
            MessageSocket message = new MessageSocket("CommitOrdersActivity".equals(Global.WECHAT_TYPE) ? 1112 : 1111);
            message.pos = resp.errCode;
            // The tag is Global.WECHAT_TYPE, so only the subscriber registered under that same tag
            // receives the result.
            RxBus.getInstance().post(Global.WECHAT_TYPE, message);
        }
        // Closes after every response, whether or not it was posted.
        finish();
    }
}
