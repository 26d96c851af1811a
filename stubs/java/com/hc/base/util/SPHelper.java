// Stand-in for com.hc.base.util.SPHelper (hc base library): key/value storage on SharedPreferences.
package com.hc.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {

    private static final String NAME = "hc_base_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
