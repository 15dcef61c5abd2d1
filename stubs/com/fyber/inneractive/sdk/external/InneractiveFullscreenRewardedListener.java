package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber ad SDK: hears that a full-screen ad earned its reward. */
public interface InneractiveFullscreenRewardedListener {
    void onRewarded(InneractiveAdSpot ad);
}
