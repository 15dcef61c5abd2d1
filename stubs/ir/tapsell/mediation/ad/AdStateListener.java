package ir.tapsell.mediation.ad;

import ir.tapsell.mediation.ad.show.AdShowCompletionState;

/** Stand-in for the ad-mediation SDK's app-facing show listener. */
public interface AdStateListener {
    void onAdImpression();

    void onAdClicked();

    void onAdClosed(AdShowCompletionState completionState);

    void onAdFailed(String message);

    interface Rewarded extends AdStateListener {
        void onRewarded();
    }
}
