package com.ixnemex.dangao.wedgit.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One button of a swipe menu; the setters chain.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private String text;
    /**
     * Defaults to 0, which is fully transparent, so items that show text need a colour.
     */
    private int textColor;
    private int textSize;
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * In sp.
     */
    public SwipeMenuItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * In px.
     */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * In px; 0 takes the row's height.
     */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 0 gives a zero-width item, which also adds nothing to the menu width.
     */
    int getWidth() {
        return width;
    }

    /**
     * 0 makes the item match the row's height.
     */
    int getHeight() {
        return height;
    }

    /**
     * A new view showing this item.
     */
    TextView createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(textColor);
        // 0 or less keeps the TextView's default size; this setter reads the value as sp.
        if (textSize > 0) {
            view.setTextSize(textSize);
        }
        if (background != null) {
            // a drawable may be shared by several rows, so each view gets its own state
            Drawable.ConstantState state = background.getConstantState();
            // Without a constant state the original drawable is shared as it is.
            view.setBackground(state != null ? state.newDrawable().mutate() : background);
        }
        view.setClickable(true);
        return view;
    }
}
