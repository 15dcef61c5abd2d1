/*
 * All four Unity Ads show callbacks move onto the CPU executor before they reach the host
 * listener. The placementId each callback receives is ignored, since both adapters make a new
 * listener for every show.
 */
package ir.tapsell.mediation.adapter.unityads

import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

/**
 * Forwards one show's callbacks to the host's listener. For REWARDED the listener is a Rewarded
 * one, and is also told of the reward when the show completes.
 */
internal class UnityAdsShowListener(
    private val type: AdType,
    private val listener: AdapterAdStateListener.ClosableAdStateListener
) : IUnityAdsShowListener {

    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String?) {
        // The message may be null, which prints as text, for example "NAME: null".
        cpuExecutor { listener.onAdFailed(error.name + ": " + message) }
    }

    override fun onUnityAdsShowStart(placementId: String) {
        cpuExecutor { listener.onAdImpression() }
    }

    override fun onUnityAdsShowClick(placementId: String) {
        cpuExecutor { listener.onAdClicked() }
    }

    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        cpuExecutor {
            // Any completion state other than COMPLETED counts as SKIPPED for the close.
            val completed = state == UnityAds.UnityAdsShowCompletionState.COMPLETED
            // The reward comes before the close, and only for a completed rewarded show. The cast
            // holds because the rewarded adapter passes a Rewarded listener.
            if (completed && type == AdType.REWARDED) (listener as AdapterAdStateListener.Rewarded).onRewarded()
            listener.onAdClosed(if (completed) AdShowCompletionState.COMPLETED else AdShowCompletionState.SKIPPED)
        }
    }
}
