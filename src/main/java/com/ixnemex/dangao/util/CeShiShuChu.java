/*
 * Shows msg as a short Toast from the given context.
 */
package com.ixnemex.dangao.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class CeShiShuChu {

    public static void tishi(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
