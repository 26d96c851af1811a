/*
 * Converts dp to whole pixels, rounding to the nearest: 10dp at density 1.5 gives 15.
 */
package com.ixnemex.dangao.util;

import android.content.Context;

/**
 * Small unit helpers.
 */
public class Utils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
