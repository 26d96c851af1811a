/*
 * Opens a page of the shop site chosen by the "data" extra. qiDongWebViewActivity puts the key in,
 * and initWeight reads it, sets the title and loads key + ".html" through
 * ServiceFactory.toAddress, so the dangao.api setting moves this page too.
 */
package com.ixnemex.dangao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.util.MBaseAty;

/**
 * Shows one of the shop's pages: the user agreement or the privacy policy.
 */
public class WebViewActivity extends MBaseAty {
    private WebView wvWeb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout and wvWeb are set before super.onCreate, so they exist for whatever that call
        // runs.
        setContentView(R.layout.activity_web_view);
        wvWeb = (WebView) findViewById(R.id.wv_web);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        String key = getIntent().getStringExtra("data");
        // Only "privacy_policy" gets the privacy title; any other key, null included, gets the
        // agreement title.
        setTitle("privacy_policy".equals(key) ? "隐私政策" : "用户协议");
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        wvWeb.setWebViewClient(new WebViewClient());
        wvWeb.loadUrl(ServiceFactory.toAddress("https://api.shop.example/" + key + ".html"));
    }

    /**
     * @param key "user_agreement" or "privacy_policy"
     */
    public static void qiDongWebViewActivity(Context context, String key) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("data", key);
        context.startActivity(intent);
    }
}
