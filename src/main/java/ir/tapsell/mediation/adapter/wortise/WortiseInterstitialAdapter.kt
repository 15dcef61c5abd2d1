/*
 * Loads and shows Wortise interstitials for the mediator. Loading and showing are posted to the UI
 * executor, while lookups and relay subscriptions happen on the caller's thread. The load listener
 * fills loadedAds and the relays. showAd subscribes the host listener to this id's click,
 * impression and close relays, then shows the ad.
 */
package ir.tapsell.mediation.adapter.wortise

import android.app.Activity
import android.content.Context
import com.wortise.ads.interstitial.InterstitialAd
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.InterstitialAdapter
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.rx.PublishRelay
import ir.tapsell.utils.common.rx.justDo

/**
 * The interstitial adapter (registered as INTERSTITIAL). Loaded ads and their event relays are
 * keyed by mediation request id.
 */
class WortiseInterstitialAdapter(private val context: Context) : InterstitialAdapter() {
    // InterstitialListener fills these; showAd reads them by request id.
    val loadedAds = mutableMapOf<String, InterstitialAd>()
    val clickCallbacks = mutableMapOf<String, PublishRelay<Boolean>>()
    val closeSubjects = mutableMapOf<String, PublishRelay<Boolean>>()
    val impressionSubjects = mutableMapOf<String, PublishRelay<Boolean>>()

    override fun requestNewAd(
        request: AdapterRequest.Interstitial,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        // One ad and listener per mediation request id; the adapter's context stands in for a
        // missing activity.
        request.mediationRequestIds.forEach { id ->
            uiExecutor {
                InterstitialAd(activity ?: context, request.zoneId).apply {
                    // Inside apply, this.listener is the ad's property and the bare listener is
                    // the request listener parameter, because a parameter wins over a member of
                    // the implicit receiver. The listener is set before loadAd, so no load result
                    // is missed.
                    this.listener = InterstitialListener(this@WortiseInterstitialAdapter, id, listener)
                }.loadAd()
            }
        }
    }

    override fun showAd(
        id: String,
        options: AdOptions.Interstitial?,
        activity: Activity,
        listener: AdapterAdStateListener.Interstitial
    ) {
        // A missing id throws before any relay is created or the show is posted.
        val ad = loadedAds[id] ?: throw AdNotFoundException(AdNetwork.Name.Wortise, AdType.INTERSTITIAL, id)
        // Subscribed before the show, as the relays do not replay earlier events.
        fetchOrCreate(clickCallbacks, id).justDo { listener.onAdClicked() }
        fetchOrCreate(impressionSubjects, id).justDo { listener.onAdImpression() }
        // Dismissal carries no completion detail, so the state is UNKNOWN.
        fetchOrCreate(closeSubjects, id).justDo { listener.onAdClosed(AdShowCompletionState.UNKNOWN) }
        // The show itself runs later on the UI executor, after showAd has returned.
        uiExecutor { ad.showAd() }
    }
}
