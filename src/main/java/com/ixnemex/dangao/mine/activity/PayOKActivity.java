/*
 * Confirms a finished payment. It shows the paid amount from the "data2" extra and repeats that
 * same value as the points earned. From here the user can open the order named by the "data" extra
 * or go to the main screen, and both choices are handled in onViewClicked.
 */
package com.ixnemex.dangao.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hc.base.util.SPHelper;
import com.ixnemex.dangao.MainActivity;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.util.Global;
import com.ixnemex.dangao.util.MBaseAty;

public class PayOKActivity extends MBaseAty {
    @Bind(R.id.tv_pay_ok_money)
    TextView tvPayOkMoney;
    @Bind(R.id.tv_pay_ok_integral)
    TextView tvPayOkIntegral;
    @Bind(R.id.tv_pay_ok_look)
    TextView tvPayOkLook;
    @Bind(R.id.tv_pay_ok_back)
    TextView tvPayOkBack;
    private PayOKActivity self;
    private String newOID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_ok);
        ButterKnife.bind(this);
        self = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        newOID = getIntent().getStringExtra("data");
        String price = getIntent().getStringExtra("data2");
        // The currency sign is written as a Unicode escape and the price string follows it
        // unchanged.
        tvPayOkMoney.setText("订单支付成功：\u00a5" + price);
        String strPrice = "此次支付获得" + price + "积分";
        // Highlight everything after the six-character prefix
        Spannable WordtoSpan = new SpannableString(strPrice);
        // The prefix "此次支付获得" is six characters long, so the colour starts at index 6. A price of
        // "25.00" gives a 13-character string, and [6,13) colours both the number and the "积分"
        // suffix.
        WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.system_color)), 6, strPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPayOkIntegral.setText(WordtoSpan);
    }

    @OnClick({R.id.tv_pay_ok_look, R.id.tv_pay_ok_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_ok_look:
                // Sets the shared flag before opening details; MyOrdersActivity clears it again
                // during its setup.
                Global.IS_REFRESH = true;
                Intent intent = new Intent(self, OrdersDetailActivity.class);
                intent.putExtra("data", newOID);
                startActivity(intent);
                // This screen finishes, so pressing back from the details screen skips it.
                finish();
                break;
            case R.id.tv_pay_ok_back:
                // Stores "fragment_home" as true in preferences before opening MainActivity.
                SPHelper.saveBoolean(self, "fragment_home", true);
                Intent intentB = new Intent(self, MainActivity.class);
                startActivity(intentB);
                break;
        }
    }
}
