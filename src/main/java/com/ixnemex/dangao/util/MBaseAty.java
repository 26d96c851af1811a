package com.ixnemex.dangao.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnemex.dangao.R;

/**
 * Base of the app's activities. Subclasses set their content view and bind before
 * super.onCreate; this then wires the title bar and runs initWeight, initData and getHttpData.
 */
public class MBaseAty extends FragmentActivity implements View.OnClickListener {

    private TextView tvTitleName;
    private ImageView ivTitleImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Subclasses must have set their content view before calling this, or every lookup below
        // returns null and nothing is wired.
        super.onCreate(savedInstanceState);
        // The title bar is optional: some screens draw their own.
        ImageView ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        if (ivTitleBack != null) {
            ivTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        ivTitleImg = (ImageView) findViewById(R.id.iv_title_img);
        // The image button starts hidden on every screen; setImg shows it.
        if (ivTitleImg != null) {
            ivTitleImg.setVisibility(View.GONE);
        }
        // Views first, then local data, then requests, which may fill the views.
        initWeight();
        initData();
        getHttpData();
    }

    /**
     * Sets up the views.
     */
    public void initWeight() throws NullPointerException {
    }

    /**
     * Loads the screen's data.
     */
    public void initData() throws NullPointerException {
    }

    /**
     * Starts the screen's requests.
     */
    public void getHttpData() {
    }

    /**
     * Does nothing on screens without the title bar.
     */
    public void setTitle(String title) {
        if (tvTitleName != null) {
            tvTitleName.setText(title);
        }
    }

    /**
     * Shows the title bar's image button with the given picture.
     */
    public void setImg(int resId) {
        if (ivTitleImg != null) {
            ivTitleImg.setImageResource(resId);
            ivTitleImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null when the layout has no title image.
     */
    public View getImg() {
        return ivTitleImg;
    }

    @Override
    public void onClick(View view) {
    }
}
