// Stand-in for cn.sharesdk.framework.PlatformDb (ShareSDK): a platform's stored sign-in data, kept in
// the device's SharedPreferences. The unionid is made once per platform and kept.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PlatformDb {

    private final String name;

    PlatformDb(String name) {
        this.name = name;
    }

    private SharedPreferences sp() {
        return ShareSDK.appContext().getSharedPreferences("sharesdk_stand_in_" + name, Context.MODE_PRIVATE);
    }

    // Makes the platform's user on first sign-in.
    void ensureUser() {
        SharedPreferences sp = sp();
        if (sp.getString("unionid", null) == null) {
            // The unionid is a random id made on this device, and the nickname is built from it.
            // The real ShareSDK gets the user's ids and nickname from the platform at sign-in.
            String unionid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unionid", unionid)
                    .putString("userID", unionid)
                    .putString("nickname", name + "用户" + unionid.substring(0, 4))
                    .putString("icon", "")
                    .apply();
        }
    }

    boolean isAuthorized() {
        return sp().getBoolean("authorized", false);
    }

    void setAuthorized(boolean authorized) {
        sp().edit().putBoolean("authorized", authorized).apply();
    }

    public String get(String key) {
        return sp().getString(key, null);
    }

    public String getUserName() {
        return get("nickname");
    }

    /** The stored fields as JSON. */
    public String exportData() {
        JSONObject json = new JSONObject();
        try {
            for (String key : new String[]{"unionid", "userID", "nickname", "icon"}) {
                String value = get(key);
                if (value != null) {
                    json.put(key, value);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
