package com.ixnemex.dangao.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

/**
 * The shop's hotline and online customer service.
 */
public class PhoneLineUtil {

    /** The number the call dialogs show. */
    private static final String PHONE_NUM = "400-000-0000";

    /**
     * Calls the hotline; the callers have asked for confirmation and CALL_PHONE before.
     */
    public static void callPhone(Context context) {
        // ACTION_CALL dials at once and throws SecurityException if CALL_PHONE has not been
        // granted.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PHONE_NUM));
        // A non-activity context needs NEW_TASK to start an activity, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the Meiqia chat.
     */
    public static void onLine(Context context) {
        Intent intent = new MQIntentBuilder(context).build();
        // A non-activity context needs NEW_TASK here too.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
