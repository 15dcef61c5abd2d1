package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the share dialog's hook that adjusts a share for the chosen platform (the SDK is
 * not served).
 */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams params);
}
