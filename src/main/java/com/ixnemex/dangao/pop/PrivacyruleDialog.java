/*
 * Builds a non-cancelable, full-width, centred privacy-consent dialog in one of two modes chosen
 * by isNext. With isNext false, it shows the first-run guide. That mode has tappable
 * user-agreement and privacy-policy titles that open web pages, plus agree and disagree buttons.
 * With isNext true, it shows a shorter reminder with go and back buttons. Every button dismisses
 * the dialog and, if a listener is set, reports one of three events. Agree and go notify before
 * dismissing; back and disagree dismiss first.
 */
package com.ixnemex.dangao.pop;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnemex.dangao.R;
import com.ixnemex.dangao.WebViewActivity;
import com.ixnemex.dangao.util.Utils;
import com.ixnemex.dangao.wedgit.CustomLinkMovementMethod;
import com.ixnemex.dangao.wedgit.MyClickableSpan;

public class PrivacyruleDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * The initial value is always overwritten by the constructor argument.
     */
    private boolean isNext=false;
    private PrivacyruleListener privacyruleListener;
    public PrivacyruleDialog(@NonNull Context context, int themeResId,boolean isNext) {
        super(context, themeResId);
        this.context = context;
        this.isNext=isNext;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_privacyrule, null);
        TextView tv_privacyrule_title = view.findViewById(R.id.tv_privacyrule_title);
        TextView tv_privacyrule_con = view.findViewById(R.id.tv_privacyrule_con);
        TextView tv_privacyrule_go = view.findViewById(R.id.tv_privacyrule_go);
        TextView tv_privacyrule_back = view.findViewById(R.id.tv_privacyrule_back);
        TextView tv_privacyrule_noagree = view.findViewById(R.id.tv_privacyrule_noagree);
        TextView tv_privacyrule_agree = view.findViewById(R.id.tv_privacyrule_agree);
        LinearLayout ll_privacyrule_agree = view.findViewById(R.id.ll_privacyrule_agree);
        // Only one button group is visible per mode, so each mode can trigger only two of the four
        // click cases below.
        if(isNext){
            tv_privacyrule_go.setVisibility(View.VISIBLE);
            tv_privacyrule_back.setVisibility(View.VISIBLE);
            ll_privacyrule_agree.setVisibility(View.GONE);
            tv_privacyrule_title.setText("温馨提示");
            // The reminder text gets half the guide's maximum height: 110dp against 220dp.
            tv_privacyrule_con.setMaxHeight(Utils.dp2px(context,110));
            tv_privacyrule_con.setText("七彩蛋糕仅会将您的信息用于提供服务和改善体验，我们将全力保障您的信息安全，请同意后使用。若您不同意本隐私协议，很遗憾我们将无法为您提供服务。");
        }else {
            tv_privacyrule_title.setText("个人信息保护指引");
            tv_privacyrule_go.setVisibility(View.GONE);
            tv_privacyrule_back.setVisibility(View.GONE);
            ll_privacyrule_agree.setVisibility(View.VISIBLE);
            tv_privacyrule_con.setMaxHeight(Utils.dp2px(context,220));
          String con="1、在浏览使用时，七彩蛋糕可能会收集和使用用户的相关个人信息，便于向用户推荐可能感兴趣的内容。\n" +
                  "2、基于您的明示授权，我们可能会获取您的位置，但保证不对外公开或向第三方提供用户的个人信息，及用户在使用服务时存储的非公开内容。\n" +
                  "3、您可以阅读完整版《用户协议》、《隐私政策》以便为您提供更好、更便捷的服务。\n" +
                  "如果您同意，请点击下方按钮";
            // Without a movement method, the text view would not pass taps to the clickable spans
            // set below.
            tv_privacyrule_con.setMovementMethod(CustomLinkMovementMethod.getInstance());
            // A transparent highlight stops a tapped title from staying tinted.
            tv_privacyrule_con.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            // Span ends are computed as start + 6, the length of each bracketed title including
            // its 《 》 marks. If con is edited so a title no longer appears verbatim, indexOf
            // returns -1 and setSpan rejects the range.
            int xy=con.indexOf("《用户协议》");
            int ys=con.indexOf("《隐私政策》");
            SpannableString spannableString = new SpannableString(con);
            MyClickableSpan clickableSpanXy = new MyClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each span passes a key to the web view activity: "user_agreement" here and
                    // "privacy_policy" in the second span.
                    WebViewActivity.qiDongWebViewActivity(context,"user_agreement");
                }
            };
            MyClickableSpan clickableSpanYs =new MyClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewActivity.qiDongWebViewActivity(context,"privacy_policy");
                }
            };
            spannableString.setSpan(clickableSpanXy, xy, xy+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpanYs, ys, ys+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_privacyrule_con.setText(spannableString);
        }
        setContentView(view);
        // Runs after setContentView so the width change applies to the dialog's window as laid out
        // with this content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
        tv_privacyrule_go.setOnClickListener(this);
        tv_privacyrule_back.setOnClickListener(this);
        tv_privacyrule_noagree.setOnClickListener(this);
        tv_privacyrule_agree.setOnClickListener(this);
        // Stops the back key from closing the dialog, so the user must press one of the buttons.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Agree in guide mode and go in reminder mode share the same outcome.
            case R.id.tv_privacyrule_agree:
            case R.id.tv_privacyrule_go:
                if(privacyruleListener!=null){
                    privacyruleListener.onPrivacyruleAgree();
                }
                dismiss();
                break;
            case R.id.tv_privacyrule_back:
                dismiss();
                if(privacyruleListener!=null){
                    privacyruleListener.onPrivacyruleBack();
                }
                break;
            case R.id.tv_privacyrule_noagree:
                dismiss();
                if(privacyruleListener!=null){
                    // The disagree button maps to onPrivacyruleNext; a caller can react by opening
                    // the reminder mode.
                    privacyruleListener.onPrivacyruleNext();
                }
                break;
            default:
                break;
        }
    }
    public void setPrivacyruleListener(PrivacyruleListener privacyruleListener){
        this.privacyruleListener=privacyruleListener;
    }
    /**
     * onPrivacyruleAgree comes from agree or go, onPrivacyruleNext from disagree, and
     * onPrivacyruleBack from back.
     */
    public interface PrivacyruleListener{
        void onPrivacyruleAgree();
        void onPrivacyruleNext();
        void onPrivacyruleBack();
    }

}
