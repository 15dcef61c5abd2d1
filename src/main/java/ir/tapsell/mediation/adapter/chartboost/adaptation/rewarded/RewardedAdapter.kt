/*
 * Loads Chartboost Mediation rewarded ads for each mediation request id and passes their events on
 * to Tapsell's show listener. requestNewAd builds one HeliumRewardedAd per id on the UI executor.
 * Its callbacks move to the CPU executor, report the load result to the request listener, and push
 * click, close, impression, reward, failure and revenue events into per-id relays. showAd later
 * looks the ad up in ads, subscribes the show listener to every relay for that id, and then shows
 * the ad on the UI executor. The id string ties the load, the event relays and the show together.
 */
package ir.tapsell.mediation.adapter.chartboost.adaptation.rewarded

import android.app.Activity
import android.content.Context
import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener
import com.chartboost.heliumsdk.ad.HeliumRewardedAd
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adapter.chartboost.adaptation.InfoAdapter
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.rx.BehaviorRelay
import ir.tapsell.utils.common.rx.justDo

class RewardedAdapter(
    private val context: Context,
    private val infoAdapter: InfoAdapter
) : ir.tapsell.mediation.adnetwork.adapter.RewardedAdapter() {
    /**
     * Loaded ads keyed by mediation request id, read by showAd. It is internal so code outside
     * this class in the module, such as the cache action given this adapter, can reach it.
     */
    internal val ads = mutableMapOf<String, HeliumRewardedAd>()
    /**
     * Per-id event relays. Callbacks write into them and showAd subscribes to them, each side
     * going through fetchOrCreate, so whichever side touches an id first creates its relay.
     */
    private val adsClickState = mutableMapOf<String, BehaviorRelay<Boolean>>()
    private val adsCloseState = mutableMapOf<String, BehaviorRelay<Boolean>>()
    private val adsFailureState = mutableMapOf<String, BehaviorRelay<String>>()
    private val adsImpressionState = mutableMapOf<String, BehaviorRelay<Boolean>>()
    private val adsRewardState = mutableMapOf<String, BehaviorRelay<Boolean>>()
    /**
     * Revenue is pushed here when the ad is cached, which is before any showAd call has
     * subscribed.
     */
    private val adsRevenueState = mutableMapOf<String, BehaviorRelay<AdRevenue>>()


    override fun requestNewAd(
        request: AdapterRequest.Rewarded,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        // Each id gets its own ad and callback object, and the callbacks capture id, so events
        // from one ad land only in that id's relays.
        request.mediationRequestIds.forEach { id ->
            uiExecutor {
                // Created on the UI executor; the application context is used when no activity is
                // given.
                val ad = HeliumRewardedAd(
                    activity ?: context,
                    request.zoneId,
                    object : HeliumFullscreenAdListener {

                        override fun onAdCached(
                            placementName: String,
                            loadId: String,
                            winningBidInfo: Map<String, String>,
                            error: ChartboostMediationAdException?
                        ) {
                            // On an error, the request listener gets the message and an empty
                            // list. On success, it gets the winning network resolved from the bid
                            // info, and then the winning bid is pushed as revenue.
                            cpuExecutor {
                                if (error != null) {
                                    listener.onFailure(id, error.message, listOf())
                                } else {
                                    listener.onSuccess(
                                        id,
                                        infoAdapter.resolveWinningNetwork(winningBidInfo)
                                    )
                                    adsRevenueState.fetchOrCreate(id)
                                        .accept(infoAdapter.resolveWinningBid(winningBidInfo))
                                }
                            }
                        }

                        override fun onAdClicked(placementName: String) {
                            cpuExecutor {
                                adsClickState.fetchOrCreate(id).accept(true)
                            }
                        }

                        override fun onAdClosed(
                            placementName: String,
                            error: ChartboostMediationAdException?
                        ) {
                            cpuExecutor {
                                adsCloseState.fetchOrCreate(id).accept(true)
                            }
                        }

                        override fun onAdImpressionRecorded(placementName: String) {
                            cpuExecutor {
                                adsImpressionState.fetchOrCreate(id).accept(true)
                            }
                        }

                        override fun onAdRewarded(placementName: String) {
                            cpuExecutor {
                                adsRewardState.fetchOrCreate(id).accept(true)
                            }
                        }

                        override fun onAdShown(
                            placementName: String,
                            error: ChartboostMediationAdException?
                        ) {
                            // Only a failed show is forwarded; a successful show pushes nothing
                            // into any relay.
                            cpuExecutor {
                                if (error != null) {
                                    adsFailureState.fetchOrCreate(id)
                                        .accept(error.message)
                                }
                            }
                        }

                    }
                )
                // Loading is started before the ad goes to CacheRewardedAdAction, and its outcome
                // arrives later through onAdCached.
                ad.load()
                cpuExecutor(CacheRewardedAdAction(this, id, ad))
            }
        }
    }


    override fun showAd(
        id: String,
        options: AdOptions.Rewarded?,
        activity: Activity,
        listener: AdapterAdStateListener.Rewarded
    ) {
        // An id with no entry in ads throws instead of showing.
        val ad = ads[id] ?: throw AdNotFoundException(AdNetwork.Name.Chartboost, type, id)

        // Every subscription is made before ad.show() is queued on the UI executor.
        adsClickState.fetchOrCreate(id).justDo {
            listener.onAdClicked()
        }

        adsCloseState.fetchOrCreate(id).justDo {
            // Close is always reported with UNKNOWN completion, whether or not a reward was
            // recorded.
            listener.onAdClosed(AdShowCompletionState.UNKNOWN)
        }

        adsFailureState.fetchOrCreate(id).justDo {
            listener.onAdFailed(it)
        }

        adsImpressionState.fetchOrCreate(id).justDo {
            listener.onAdImpression()
        }

        adsRewardState.fetchOrCreate(id).justDo {
            listener.onRewarded()
        }

        adsRevenueState.fetchOrCreate(id).justDo {
            listener.onPaidEvent(it)
        }

        // Showing runs on the UI executor, as creation and loading do.
        uiExecutor {
            ad.show()
        }
    }
}
