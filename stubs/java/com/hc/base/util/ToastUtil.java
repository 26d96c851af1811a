// Stand-in for com.hc.base.util.ToastUtil (hc base library): short toasts.
package com.hc.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
