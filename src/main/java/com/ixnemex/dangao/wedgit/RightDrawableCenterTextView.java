/*
 * Centres the text and the right drawable together. The right drawable is drawn at the right
 * padding edge, so onDraw resets the right padding to put that edge just after the text. It then
 * shifts the canvas by half the difference between the two paddings.
 */
package com.ixnemex.dangao.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that centres its text and its right drawable together.
 */
public class RightDrawableCenterTextView extends TextView {

    public RightDrawableCenterTextView(Context context) {
        this(context, null);
    }

    public RightDrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightDrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable right = getCompoundDrawables()[2];
        if (right == null) {
            super.onDraw(canvas);
            return;
        }
        // The text width is rounded up so the padding is never too small for the text.
        int textWidth = (int) Math.ceil(getPaint().measureText(getText().toString()));
        int bodyWidth = textWidth + getCompoundDrawablePadding() + right.getBounds().width();
        // the right drawable sits at the padding edge: move that edge to just after the text
        int paddingRight = getWidth() - getPaddingLeft() - bodyWidth;
        // Content wider than the space is drawn as it is, without moving the padding.
        if (paddingRight < 0) {
            super.onDraw(canvas);
            return;
        }
        // setPadding asks for a new layout and redraw, so it is called only when the value
        // changes; otherwise every draw would trigger another.
        if (paddingRight != getPaddingRight()) {
            setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
        }
        canvas.save();
        canvas.translate((paddingRight - getPaddingLeft()) / 2f, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
