package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber ad SDK: events of an ad shown in a view. */
public interface InneractiveAdViewEventsListener {
    void onAdImpression(InneractiveAdSpot ad);

    void onAdClicked(InneractiveAdSpot ad);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot ad);

    void onAdWillOpenExternalApp(InneractiveAdSpot ad);

    void onAdEnteredErrorState(InneractiveAdSpot ad, InneractiveUnitController.AdDisplayError error);

    void onAdExpanded(InneractiveAdSpot ad);

    void onAdResized(InneractiveAdSpot ad);

    void onAdCollapsed(InneractiveAdSpot ad);
}
