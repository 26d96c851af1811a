package com.ixnemex.dangao.wedgit;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link span in the link colour without the underline; callers supply onClick.
 */
public abstract class MyClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the colour and underline are set, so the link keeps the TextView's link colour and
        // has no underline.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
