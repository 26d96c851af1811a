// Stand-in for cn.sharesdk.framework.Platform (ShareSDK), a plain stand-in: sign-in (showUser)
// completes on the main thread with the user this device keeps for the platform; sharing reports
// complete. No platform service is contacted.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db;
    private PlatformActionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Platform(String name) {
        this.db = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isAuthorized();
    }

    public void removeAccount(boolean removeCookie) {
        db.setAuthorized(false);
    }

    /**
     * Does nothing in this stub. In ShareSDK, true turns off sign-in through the installed client
     * app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in and reports the user's data to the listener. */
    public void showUser(String account) {
        db.ensureUser();
        db.setAuthorized(true);
        final HashMap<String, Object> res = new HashMap<>();
        res.put("unionid", db.get("unionid"));
        res.put("nickname", db.getUserName());
        res.put("icon", db.get("icon"));
        report(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        report(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void report(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /** What to share; the stand-in sends nothing, so the values are not kept. */
    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
