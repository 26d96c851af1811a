/*
 * Keeps the logged-in user in a static cache backed by preferences through SPHelper. A flag is
 * stored under "login_status" and the user as JSON under "user_info". saveUserInfo writes both.
 * The read methods fill the cache from the stored JSON the first time they need it. A user counts
 * as logged in only when the flag is true and user info can be found. loginOff removes only the
 * flag.
 */
package com.ixnemex.dangao.login;

import com.google.gson.Gson;
import com.hc.base.util.SPHelper;
import com.ixnemex.dangao.MyApplication;

public class UserUtil {

    /**
     * Once this is set, the read methods return it without going back to preferences.
     */
    private static UserInfo userInfo;

    /**
     * A false or missing flag returns false without reading user info. A true flag also needs
     * getUserInfoStatu to find info.
     */
    public static boolean getLoginStatus() {
        boolean isLogin = SPHelper.getBoolean(MyApplication.getAppContext(), "login_status", false);
        if (isLogin) {
            isLogin = getUserInfoStatu();
        }
        return isLogin;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        UserUtil.userInfo = userInfo;
        // Passing null clears the cache but leaves the stored flag and JSON unchanged.
        if (userInfo != null) {
            Gson gson = new Gson();
            String str_userinfo = gson.toJson(userInfo);
            SPHelper.saveString(MyApplication.getAppContext(), "user_info", str_userinfo);
            SPHelper.saveBoolean(MyApplication.getAppContext(), "login_status", true);
        }
    }

    public static String getUserID() {
        // Returns an empty string, not null, when there is no user or no id.
        String user_id = "";
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && userInfo.getHuserID() != null) {
            user_id = userInfo.getHuserID();
        }
        return user_id;
    }

    private static boolean getUserInfoStatu() {
        boolean hasUserInfo = false;
        if (userInfo != null) {
            hasUserInfo = true;
        } else {
            String str_userinfo = SPHelper.getString(MyApplication.getAppContext(), "user_info");
            // A null or empty stored string counts as no info. Otherwise the cache is filled as a
            // side effect.
            if (str_userinfo != null && !str_userinfo.isEmpty()) {
                Gson gson = new Gson();
                userInfo = gson.fromJson(str_userinfo, UserInfo.class);
                hasUserInfo = true;
            }
        }
        return hasUserInfo;
    }

    public static UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        } else {
            String str_userinfo = SPHelper.getString(MyApplication.getAppContext(), "user_info");
            Gson gson = new Gson();
            // There is no empty check here, so the result can be null. Callers must handle that,
            // as getUserID does.
            userInfo = gson.fromJson(str_userinfo, UserInfo.class);
            return userInfo;
        }
    }

    public static void loginOff() {
        // The cache and "user_info" stay, so getUserInfo still returns the old user.
        // getLoginStatus returns false because the flag defaults to false.
        SPHelper.remove(MyApplication.getAppContext(), "login_status");
    }
}
