/*
 * A shared movement method that lets the superclass handle each touch and then clears the
 * selection when the finger lifts.
 */
package com.ixnemex.dangao.wedgit;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A LinkMovementMethod that drops the selection after a tap, so a tapped link does not stay
 * highlighted.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    private static CustomLinkMovementMethod instance;

    /**
     * Created on the first request and then reused by every caller.
     */
    public static CustomLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new CustomLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // The superclass result is kept, so link clicks still run; the selection is removed only
        // afterwards, on ACTION_UP.
        boolean handled = super.onTouchEvent(widget, buffer, event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Selection.removeSelection(buffer);
        }
        return handled;
    }
}
