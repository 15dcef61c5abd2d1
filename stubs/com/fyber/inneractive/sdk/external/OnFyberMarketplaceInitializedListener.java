package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber ad SDK: hears how initialization ended. */
public interface OnFyberMarketplaceInitializedListener {
    /**
     * The SDK's status also has failure values beyond these two, but this stub only ever gives
     * these.
     */
    enum FyberInitStatus { SUCCESSFULLY, INVALID_APP_ID }

    void onInitialized(FyberInitStatus status);
}
