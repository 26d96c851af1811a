/*
 * Builds "V" plus the package's version name; version name 2.1 gives "V2.1". It returns "" when
 * there is no name or the package lookup fails.
 */
package com.ixnemex.dangao.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixnemex.dangao.MyApplication;

/**
 * The app's version name from its package.
 */
public class GetVersionUtil {

    public static String getVersion() {
        // Null until MyApplication.onCreate has run, so this must not be called earlier.
        Context context = MyApplication.getAppContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : "V" + name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
