/*
 * Lays out the left drawable and the text with start gravity, then shifts the canvas right by half
 * the free width so the two appear centred together.
 */
package com.ixnemex.dangao.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that centres its left drawable and its text together.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // the text starts right after the drawable; onDraw shifts both to the centre
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        float bodyWidth = getPaint().measureText(getText().toString());
        if (left != null) {
            // The content is the text's width plus the drawable and its gap. For example, in a
            // 300px view with 10px side paddings and 180px of content, free is 100 and the shift
            // is 50.
            bodyWidth += left.getBounds().width() + getCompoundDrawablePadding();
        }
        float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
        canvas.save();
        // When the content does not fit, free is zero or less and it is drawn left-aligned without
        // a shift.
        if (free > 0) {
            canvas.translate(free / 2, 0);
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
