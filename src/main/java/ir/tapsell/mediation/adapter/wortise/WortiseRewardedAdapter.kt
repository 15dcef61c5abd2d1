/*
 * Loads and shows Wortise rewarded ads for the mediation layer, keyed by mediation request id.
 * requestNewAd starts one load per id on uiExecutor, each with its own WortiseRewardedListener.
 * That listener fills rewardedAds on success and pushes click, impression, close and reward events
 * into the relay maps here. showAd has to follow a successful load. It looks up the ad by id,
 * subscribes the caller's listener to that id's relays, and then shows the ad on uiExecutor.
 */
package ir.tapsell.mediation.adapter.wortise

import android.app.Activity
import android.content.Context
import com.wortise.ads.rewarded.RewardedAd
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.RewardedAdapter
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.rx.PublishRelay
import ir.tapsell.utils.common.rx.justDo

class WortiseRewardedAdapter(private val context: Context) : RewardedAdapter() {
    /**
     * Written by WortiseRewardedListener when a load succeeds and read by showAd; an id with no
     * entry makes showAd throw.
     */
    internal val rewardedAds: MutableMap<String, RewardedAd> = mutableMapOf()
    internal val clickSubjects: MutableMap<String, PublishRelay<Boolean>> = mutableMapOf()
    internal val impressionSubjects: MutableMap<String, PublishRelay<Boolean>> = mutableMapOf()
    internal val closeSubjects: MutableMap<String, PublishRelay<Boolean>> = mutableMapOf()
    internal val rewardSubjects: MutableMap<String, PublishRelay<Boolean>> = mutableMapOf()

    override fun requestNewAd(
        request: AdapterRequest.Rewarded,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        // A request with three ids starts three independent loads, and each one reports to the
        // same listener under its own id.
        request.mediationRequestIds.forEach {
            uiExecutor {
                RewardedAd(
                    activity ?: context,
                    request.zoneId
                ).apply {
                    // The listener captures the id from forEach, which ties every callback of this
                    // ad to that id's map entries and relays.
                    this.listener = WortiseRewardedListener(this@WortiseRewardedAdapter, it, listener)
                }.loadAd()
            }
        }
    }

    override fun showAd(
        id: String,
        options: AdOptions.Rewarded?,
        activity: Activity,
        listener: AdapterAdStateListener.Rewarded
    ) {
        val ad = rewardedAds[id]
        if (ad != null) {
            // Listeners are hooked up before the show call because a PublishRelay does not
            // replay events emitted before subscription.
            justDo(clickSubjects.fetchOrCreate(id)) {
                listener.onAdClicked()
            }
            justDo(impressionSubjects.fetchOrCreate(id)) {
                listener.onAdImpression()
            }
            justDo(closeSubjects.fetchOrCreate(id))
            {
                // The dismiss callback carries no completion detail, so the close is reported as
                // UNKNOWN; the reward arrives separately through rewardSubjects.
                listener.onAdClosed(AdShowCompletionState.UNKNOWN)
            }
            justDo(rewardSubjects.fetchOrCreate(id)) {
                listener.onRewarded()
            }
            uiExecutor {
                ad.showAd()
            }
        } else throw AdNotFoundException(
            adNetwork = AdNetwork.Name.Wortise,
            adType = AdType.REWARDED,
            mediationRequestId = id
        )
    }
}
