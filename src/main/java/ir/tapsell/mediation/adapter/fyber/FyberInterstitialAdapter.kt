/*
 * Loads and shows Fyber interstitial ads for the mediation layer: each request id gets its own
 * load task on the UI thread sharing this adapter's spot manager, and showing delegates to that
 * manager by id.
 */
package ir.tapsell.mediation.adapter.fyber

import android.app.Activity
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.InterstitialAdapter

class FyberInterstitialAdapter : InterstitialAdapter() {
    val spotManager = FyberSpotManager(AdType.INTERSTITIAL)

    override fun requestNewAd(request: AdapterRequest.Interstitial, activity: Activity?, listener: AdNetworkRequestListener) {
        // One request can carry several mediation ids; each schedules a separate load for the same
        // zone, so an empty list loads nothing.
        request.mediationRequestIds.forEach { id ->
            uiExecutor(LoadFullscreenSpotTask(request.zoneId, spotManager, id, listener))
        }
    }

    override fun showAd(id: String, interstitial: AdOptions.Interstitial?, activity: Activity, listener: AdapterAdStateListener.Interstitial) {
        spotManager.showAd(id, activity, listener)
    }
}
