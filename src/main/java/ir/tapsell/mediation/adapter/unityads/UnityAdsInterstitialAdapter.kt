/*
 * Requests and shows Unity Ads interstitials. A request queues one LoadAdAction per mediation
 * request id in the shared LoadCallbackStore, so nothing loads until the SDK's start has ended.
 * Showing looks the id up in the interstitial AdTypeState and passes the placement to
 * UnityAds.show on the UI executor, with a UnityAdsShowListener for the callbacks.
 */
package ir.tapsell.mediation.adapter.unityads

import android.app.Activity
import com.unity3d.ads.UnityAds
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.InterstitialAdapter

internal class UnityAdsInterstitialAdapter(
    private val state: AdTypeState,
    private val loadCallbackStore: LoadCallbackStore
) : InterstitialAdapter() {

    override fun requestNewAd(request: AdapterRequest.Interstitial, activity: Activity?, listener: AdNetworkRequestListener) {
        request.mediationRequestIds.forEach { id ->
            loadCallbackStore.runOrDefer(LoadAdAction(listener, state, request.zoneId, id))
        }
    }

    override fun showAd(id: String, interstitial: AdOptions.Interstitial?, activity: Activity, listener: AdapterAdStateListener.Interstitial) {
        // An id missing from the state throws here, before any UI work is posted.
        val placementId = state.placementIdsByRequest[id]
            ?: throw AdNotFoundException(AdNetwork.Name.UnityAds, state.type, id)
        uiExecutor { UnityAds.show(activity, placementId, UnityAdsShowListener(state.type, listener)) }
    }
}
