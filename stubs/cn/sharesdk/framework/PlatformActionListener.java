package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the share SDK's answer to a login or a share (the SDK is not served).
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
