/*
 * Requests and shows Unity Ads rewarded videos. Each mediation request id becomes its own
 * LoadAdAction, which runs at once or waits in the LoadCallbackStore until Unity Ads' start has
 * ended. showAd turns the id into a placement through the rewarded AdTypeState and shows it on the
 * UI executor. Because the state's type is REWARDED, the show listener also reports the reward.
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
import ir.tapsell.mediation.adnetwork.adapter.RewardedAdapter

internal class UnityAdsRewardedAdapter(
    private val state: AdTypeState,
    private val loadCallbackStore: LoadCallbackStore
) : RewardedAdapter() {

    override fun requestNewAd(request: AdapterRequest.Rewarded, activity: Activity?, listener: AdNetworkRequestListener) {
        request.mediationRequestIds.forEach { id ->
            loadCallbackStore.runOrDefer(LoadAdAction(listener, state, request.zoneId, id))
        }
    }

    override fun showAd(id: String, rewarded: AdOptions.Rewarded?, activity: Activity, listener: AdapterAdStateListener.Rewarded) {
        val placementId = state.placementIdsByRequest[id]
            ?: throw AdNotFoundException(AdNetwork.Name.UnityAds, state.type, id)
        // The listener passed on is a Rewarded one, which UnityAdsShowListener casts to when it
        // calls onRewarded.
        uiExecutor { UnityAds.show(activity, placementId, UnityAdsShowListener(state.type, listener)) }
    }
}
