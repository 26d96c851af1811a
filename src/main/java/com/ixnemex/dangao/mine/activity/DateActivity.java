/*
 * Lets the user pick a delivery date in a web calendar and then a time slot in a popup, and hands
 * both back to the caller. onCreate binds the views before the base class runs. initWeight builds
 * the PopTime popup, then loads the calendar page for the date passed in as extra data, and
 * exposes a bridge object to the page as myObj. When the page calls setDate, the date is stored in
 * dates and the popup opens at the bottom. A tap on a slot returns date, time and putTime as
 * extras data, data2 and data3 with RESULT_OK.
 */
package com.ixnemex.dangao.mine.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnemex.dangao.R;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.pop.PopTime;
import com.ixnemex.dangao.util.MBaseAty;

/**
 * 选择时间Activity
 */

public class DateActivity extends MBaseAty implements PopTime.OnItemClickListener {

    @Bind(R.id.wb_date)
    WebView wbDate;

    private DateActivity self;
    private String oldDate;
    private PopTime popTime;
    /**
     * Last date sent by the page through setDate. It stays null until the page calls it, and it is
     * returned as extra data.
     */
    private String dates;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout and view binding come before super.onCreate, so wbDate already exists if the
        // base class's onCreate goes on to initWeight.
        setContentView(R.layout.activity_date);
        ButterKnife.bind(this);

        self = this;

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        setTitle("选择配送时间");

        oldDate = getIntent().getStringExtra("data");

        popTime = new PopTime(self);
        popTime.setOnItemClickListener(this);
        popTime.setFocusable(true);
        // The translucent black background, alpha 0x30 out of 0xFF, lightly dims the area behind
        // the popup.
        popTime.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popTime.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;

                // Because the popup is focusable, Back reaches this listener first. Back closes
                // only the popup and consumes the key, so the activity stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popTime.dismiss();
                    ret = true;
                }
                return ret;
            }
        });

        WebSettings webSettings = wbDate.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        wbDate.addJavascriptInterface(new JavaScriptObject(), "myObj");
        wbDate.setWebViewClient(new WebViewClient());
        // The caller's date is appended as the last path segment, and the URL then passes through
        // ServiceFactory.toAddress before loading.
        wbDate.loadUrl(ServiceFactory.toAddress("https://api.shop.example/Orders/rili/okdate/" + oldDate));

    }

    @Override
    public void onItemClick(View v, String time, String putTime) {

        Intent intent = getIntent();
        // The intent that started this activity is reused as the result, so any extras the caller
        // sent come back too. Extra data is overwritten with the date from the page.
        intent.putExtra("data", dates);
        intent.putExtra("data2", time);
        intent.putExtra("data3", putTime);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键时执行
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 当按返回键时，要结束SubActivity,可使用该函数并设置返回值
            setResult(RESULT_OK);
            // Back without a pick still reports RESULT_OK, but with no intent, so the caller
            // receives null data.
            finish();
        }
        return false;
    }

    private class JavaScriptObject {

        @JavascriptInterface
        public void setDate(final String riqi) {
            // The page calls this on the WebView's bridge thread, so the popup is shown on the
            // main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The date is stored and handed to the popup before it is shown, so the popup
                    // and the later result both use the date the page just sent.
                    dates = riqi;
                    popTime.setDate(dates);
                    popTime.showAtLocation(wbDate, Gravity.BOTTOM, 0, 0);
                }
            });
        }

    }

}
