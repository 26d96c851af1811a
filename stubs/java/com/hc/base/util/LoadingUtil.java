// Stand-in for com.hc.base.util.LoadingUtil (hc base library): makes, shows and closes a LoadingDialog.
package com.hc.base.util;

import android.content.Context;

import com.hc.base.wedgit.LoadingDialog;

public class LoadingUtil {

    public static LoadingDialog creatLoadingDialog(Context context) {
        return new LoadingDialog(context);
    }

    public static void startLoading(LoadingDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void stopLoading(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
