package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Fyber ad SDK's entry point (not rebuilt): initialization answers from the main
 * looper, successfully unless the app id is blank.
 */
public class InneractiveAdManager {
    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        OnFyberMarketplaceInitializedListener.FyberInitStatus status = appId == null || appId.trim().isEmpty()
                ? OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID
                : OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(status));
    }
}
