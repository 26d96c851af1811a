/*
 * Shows the app's version and opens the user agreement or the privacy policy in WebViewActivity
 * when its row is tapped.
 */
package com.ixnemex.dangao.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnemex.dangao.R;
import com.ixnemex.dangao.WebViewActivity;
import com.ixnemex.dangao.util.GetVersionUtil;
import com.ixnemex.dangao.util.MBaseAty;

/**
 * 关于我们
 */
public class AboutActivity extends MBaseAty {
    @Bind(R.id.tv_about_version)
    TextView tvAboutVersion;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.tv_privacy)
    TextView tvPrivacy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout and binding come before super.onCreate, so the fields are set before any setup
        // the base class runs from onCreate.
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        setTitle("关于");
        // Requires tvAboutVersion to be bound already, which onCreate ensures by binding first.
        tvAboutVersion.setText(GetVersionUtil.getVersion());
    }

    @OnClick({R.id.tv_agreement, R.id.tv_privacy})
    public void onViewClicked(View view) {
        // Each row passes a different key string to WebViewActivity, and any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_agreement:
                WebViewActivity.qiDongWebViewActivity(this, "user_agreement");
                break;
            case R.id.tv_privacy:
                WebViewActivity.qiDongWebViewActivity(this, "privacy_policy");
                break;
        }
    }
}
