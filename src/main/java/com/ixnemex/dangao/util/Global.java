package com.ixnemex.dangao.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.ixnemex.dangao.http.LoginHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.login.UserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide flags and shared steps.
 */
public class Global {

    /** Set when the order lists must reload on their next resume. */
    public static boolean IS_REFRESH = false;

    /** Simple name of the screen that waits for the WeChat payment result. */
    public static String WECHAT_TYPE = "";

    /**
     * True when the permission is granted; otherwise asks for it with the request code and
     * returns false.
     */
    public static boolean checkPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer reaches the activity's onRequestPermissionsResult under requestCode, so the
        // caller must retry its action there.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * Fetches the user, saves it as the logged-in user, then closes the activity with RESULT_OK.
     */
    public static void getUserInfoPost(final Activity activity, String husername, String huserID) {
        // The server reads one JSON string with exactly these keys.
        Map<String, String> map = new HashMap<>();
        map.put("Husername", husername);
        map.put("HuserID", huserID);
        String json = new Gson().toJson(map);
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance()
                .createRetrofitService(LoginHttp.class).getUserInfo(json))
                .subscribe(new ProgressSubscriber<UserInfo>(activity) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        super.onNext(userInfo);
                        // The user is saved before the activity finishes, so the screen that
                        // receives RESULT_OK already finds it stored.
                        UserUtil.saveUserInfo(userInfo);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                });
    }
}
