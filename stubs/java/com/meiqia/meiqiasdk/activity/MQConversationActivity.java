// Stand-in for com.meiqia.meiqiasdk.activity.MQConversationActivity (Meiqia SDK): a screen that says
// it stands in for the customer-service chat; no chat service is contacted.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        TextView text = new TextView(this);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setText("在线客服（替代界面）：此处代替美洽客服聊天，本机版本不连接客服服务。");
        setContentView(text);
    }
}
