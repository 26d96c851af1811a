/*
 * Shows a confirm dialog telling the user to log in first. The positive button starts
 * LoginActivity and the negative button only dismisses the dialog.
 */
package com.ixnemex.dangao.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixnemex.dangao.login.LoginActivity;

/**
 * Dialogs shared by several screens.
 */
public class UtilDialog {

    /**
     * Tells the user to log in first and opens the login screen on confirm.
     */
    public static void login(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示").setMessage("您还未登录，请先登录").setPositiveButton("去登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(context, LoginActivity.class);
                // Starting an activity from a context that is not an Activity needs a new task, so
                // the flag is added only in that case.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }).setNegativeButton("取消", null);
        builder.create().show();
    }
}
