package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber ad SDK: events of a full-screen ad. */
public interface InneractiveFullscreenAdEventsListener {
    void onAdImpression(InneractiveAdSpot ad);

    void onAdClicked(InneractiveAdSpot ad);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot ad);

    void onAdWillOpenExternalApp(InneractiveAdSpot ad);

    void onAdEnteredErrorState(InneractiveAdSpot ad, InneractiveUnitController.AdDisplayError error);

    void onAdDismissed(InneractiveAdSpot ad);
}
