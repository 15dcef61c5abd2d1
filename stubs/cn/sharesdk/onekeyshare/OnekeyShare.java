package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the share SDK's share dialog (not rebuilt): shown on the context's main looper, the
 * user picks Wechat, or the platform that a test chose with choosePlatform for the next dialog;
 * the content is then adjusted by the customize callback and shared there.
 */
public class OnekeyShare {
    private static String nextPlatform;

    private final Map<String, Object> fields = new LinkedHashMap<>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /** For tests: the platform that the user picks in the next dialog. */
    public static void choosePlatform(String name) {
        nextPlatform = name;
    }

    public void setTitle(String title) { fields.put("title", title); }
    public void setText(String text) { fields.put("text", text); }
    public void setImageUrl(String imageUrl) { fields.put("imageUrl", imageUrl); }
    public void setUrl(String url) { fields.put("url", url); }
    public void setTitleUrl(String titleUrl) { fields.put("titleUrl", titleUrl); }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        // No dialog is shown here: the share goes straight to Wechat or the test's chosen
        // platform, while the real OnekeyShare lets the user pick one.
        final String name = nextPlatform == null ? "Wechat" : nextPlatform;
        nextPlatform = null;
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Platform platform = ShareSDK.getPlatform(name);
                Platform.ShareParams params = new Platform.ShareParams(fields);
                if (customizeCallback != null) {
                    customizeCallback.onShare(platform, params);
                }
                platform.setPlatformActionListener(callback);
                platform.share(params);
            }
        });
    }
}
