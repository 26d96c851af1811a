/*
 * Shares a web page through ShareSDK or copies its link, with the type picking the target; any
 * other type does nothing. For the three platforms it fills one set of ShareParams, using the url
 * as both the page link and the title link. It then attaches a listener whose three outcomes
 * become toasts posted through a main-looper Handler, and calls share.
 */
package com.ixnemex.dangao.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Shares a link: 1 WeChat, 2 WeChat moments, 3 QQ, 4 copies the link.
 */
public class ShareUtil {

    public static void onlyShare(int type, final Context context, String img, String title, String text, String url) {
        String name;
        switch (type) {
            case 1:
                name = Wechat.NAME;
                break;
            case 2:
                name = WechatMoments.NAME;
                break;
            case 3:
                name = QQ.NAME;
                break;
            // The copy case returns before any ShareSDK setup: the title becomes the clip's label
            // and the url its text.
            case 4:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
                Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show();
                return;
            default:
                // An unknown type returns silently, with no toast.
                return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(img);
        params.setUrl(url);
        params.setTitleUrl(url);
        // The listener is attached before share is called so that the outcome of this share
        // reaches it.
        Platform platform = ShareSDK.getPlatform(name);
        // The callbacks may come off the main thread, so the toasts are posted to it.
        final Handler handler = new Handler(Looper.getMainLooper());
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                toast(handler, context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                toast(handler, context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                toast(handler, context, "取消分享");
            }
        });
        platform.share(params);
    }

    /**
     * Each call posts a new Runnable that keeps the given context until it runs on the main
     * thread.
     */
    private static void toast(Handler handler, final Context context, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
