package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Fyber ad SDK: shows a banner spot's ad as a real view in the group it is bound
 * to (impression on bind, click on a click of the view); destroying the spot takes the view away.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListener eventsListener;
    private View adView;

    public InneractiveAdViewEventsListener getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(InneractiveAdViewEventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    /**
     * Every ad is given a blank view with a fixed height of 50dp, whatever its size; the SDK
     * renders the served ad at that ad's size.
     */
    public void bindView(ViewGroup parent) {
        AdDisplayError error = displayError(parent.getContext());
        if (error != null) {
            eventsListener.onAdEnteredErrorState(spot, error);
            return;
        }
        adView = new View(parent.getContext());
        adView.setContentDescription(spot.request.spotId);
        adView.setOnClickListener(v -> eventsListener.onAdClicked(spot));
        float density = parent.getResources().getDisplayMetrics().density;
        parent.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        eventsListener.onAdImpression(spot);
    }

    @Override
    void unbind() {
        if (adView != null && adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
        adView = null;
    }
}
