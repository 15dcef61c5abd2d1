package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the share SDK (sign-in and share are not rebuilt): one Platform a name. A login
 * finds the account that a test set with setAccount, and otherwise this install's own account on
 * that platform.
 */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void setCloseGppService(boolean close) {
        // Only logs here, while the real call stops the SDK from using Google Play services.
        Log.d("ShareSDK", "close Google Play services " + close);
    }

    public static Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * For tests: the account that a login on the platform authorizes (its stored data) and the
     * user info it then answers; null data: no account, the login fails.
     */
    public static void setAccount(String name, Map<String, Object> data, Map<String, Object> userInfo) {
        Platform platform = getPlatform(name);
        platform.accountData = data;
        platform.userInfo = userInfo;
        platform.accountSet = true;
    }
}
