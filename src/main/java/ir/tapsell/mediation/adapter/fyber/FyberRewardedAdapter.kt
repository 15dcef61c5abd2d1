/*
 * Loads and shows Fyber rewarded ads for the mediation layer, mirroring the interstitial adapter:
 * one UI-thread load task per mediation request id, all sharing one REWARDED spot manager that
 * later shows the ad by id.
 */
package ir.tapsell.mediation.adapter.fyber

import android.app.Activity
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.RewardedAdapter

class FyberRewardedAdapter : RewardedAdapter() {
    val spotManager = FyberSpotManager(AdType.REWARDED)

    override fun requestNewAd(request: AdapterRequest.Rewarded, activity: Activity?, listener: AdNetworkRequestListener) {
        request.mediationRequestIds.forEach { id ->
            uiExecutor(LoadFullscreenSpotTask(request.zoneId, spotManager, id, listener))
        }
    }

    override fun showAd(id: String, rewarded: AdOptions.Rewarded?, activity: Activity, listener: AdapterAdStateListener.Rewarded) {
        // The Rewarded listener passed here is what lets the spot manager's reward callback cast
        // and call onRewarded.
        spotManager.showAd(id, activity, listener)
    }
}
