package com.fyber.inneractive.sdk.external;

import android.app.Activity;

/**
 * Stand-in for the Fyber ad SDK: shows a full-screen spot's ad once. A show reports impression,
 * the reward (when a rewarded listener is set) and the dismissal; a spot that is not ready, or an
 * activity that is finishing, gives a display error instead.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener eventsListener;
    private InneractiveFullscreenRewardedListener rewardedListener;

    public void setEventsListener(InneractiveFullscreenAdEventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void setRewardedListener(InneractiveFullscreenRewardedListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    /**
     * Impression, reward and dismissal fire together inside this call with nothing shown; the SDK
     * opens the ad and reports dismissal only when the user closes it.
     */
    public void show(Activity activity) {
        AdDisplayError error = displayError(activity);
        if (error != null) {
            eventsListener.onAdEnteredErrorState(spot, error);
            return;
        }
        spot.used();
        eventsListener.onAdImpression(spot);
        if (rewardedListener != null) rewardedListener.onRewarded(spot);
        eventsListener.onAdDismissed(spot);
    }
}
