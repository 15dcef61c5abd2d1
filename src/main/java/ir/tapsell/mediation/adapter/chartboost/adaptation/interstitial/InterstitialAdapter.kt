/*
 * Adapts the Chartboost Helium interstitial SDK to Tapsell mediation. requestNewAd creates and
 * loads one Helium ad for each mediation request id on the UI executor. Every SDK callback
 * switches to the CPU executor and then either stores the ad or pushes a value into a relay kept
 * for that id. showAd finds the ad by the same id, attaches the caller's listener to each relay
 * and shows the ad on the UI executor. The ad must have been stored before showAd runs, or showAd
 * throws.
 */
package ir.tapsell.mediation.adapter.chartboost.adaptation.interstitial

import android.app.Activity
import android.content.Context
import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd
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

class InterstitialAdapter(
    private val context: Context,
    private val infoAdapter: InfoAdapter
) : ir.tapsell.mediation.adnetwork.adapter.InterstitialAdapter() {

    /**
     * Ads keyed by mediation request id; an entry is added on the CPU executor after load() has
     * been called.
     */
    private val ads: MutableMap<String, HeliumInterstitialAd> = mutableMapOf()
    /**
     * These relays keep SDK events for each mediation request id, so events that come before
     * showAd, such as revenue at cache time, can still reach the listener it attaches.
     */
    private val adsClickState: MutableMap<String, BehaviorRelay<Boolean>> = mutableMapOf()
    private val adsCloseState: MutableMap<String, BehaviorRelay<Boolean>> = mutableMapOf()
    private val adsFailureState: MutableMap<String, BehaviorRelay<String>> = mutableMapOf()
    private val adsImpressionState: MutableMap<String, BehaviorRelay<Boolean>> = mutableMapOf()
    private val adsRevenueState: MutableMap<String, BehaviorRelay<AdRevenue>> = mutableMapOf()

    override fun requestNewAd(request: AdapterRequest.Interstitial, activity: Activity?, listener: AdNetworkRequestListener) {
        // Each id gets its own Helium ad and listener, and the callbacks capture the id so their
        // events go to that id's relays.
        request.mediationRequestIds.forEach { mediationRequestId ->
            uiExecutor {
                // Uses the given activity when there is one, otherwise the adapter's context.
                HeliumInterstitialAd(activity ?: context, request.zoneId, object : HeliumFullscreenAdListener {
                    override fun onAdCached(placementName: String, loadId: String, winningBidInfo: Map<String, String>, error: ChartboostMediationAdException?) {
                        cpuExecutor {
                            // A cache error fails only this id, with an empty list as the third
                            // argument.
                            if (error != null) {
                                listener.onFailure(mediationRequestId, error.message, emptyList())
                            } else {
                                // The winning network is reported first, then the winning bid is
                                // stored as revenue, which showAd later forwards as a paid event.
                                listener.onSuccess(mediationRequestId, infoAdapter.resolveWinningNetwork(winningBidInfo))
                                adsRevenueState.fetchOrCreate(mediationRequestId).accept(infoAdapter.resolveWinningBid(winningBidInfo))
                            }
                        }
                    }

                    override fun onAdClicked(placementName: String) {
                        cpuExecutor {
                            adsClickState.fetchOrCreate(mediationRequestId).accept(true)
                        }
                    }

                    // Any close error is ignored, and showAd reports every close as UNKNOWN
                    // completion.
                    override fun onAdClosed(placementName: String, error: ChartboostMediationAdException?) {
                        cpuExecutor {
                            adsCloseState.fetchOrCreate(mediationRequestId).accept(true)
                        }
                    }

                    override fun onAdImpressionRecorded(placementName: String) {
                        cpuExecutor {
                            adsImpressionState.fetchOrCreate(mediationRequestId).accept(true)
                        }
                    }

                    override fun onAdRewarded(placementName: String) {
                    }

                    // Only a failed show reaches the failure relay; successful shows are reported
                    // through onAdImpressionRecorded.
                    override fun onAdShown(placementName: String, error: ChartboostMediationAdException?) {
                        cpuExecutor {
                            if (error != null) {
                                adsFailureState.fetchOrCreate(mediationRequestId).accept(error.message)
                            }
                        }
                    }
                }).apply { load() }
                        .also { interstitialAd ->
                            cpuExecutor {
                                // If showAd for this id runs before this line, it throws
                                // AdNotFoundException.
                                ads[mediationRequestId] = interstitialAd
                            }
                        }
            }
        }
    }

    override fun showAd(id: String, options: AdOptions.Interstitial?, activity: Activity, listener: AdapterAdStateListener.Interstitial) {
        // An id whose ad was never loaded or not yet stored throws here instead of showing.
        val ad = ads[id] ?: throw AdNotFoundException(AdNetwork.Name.Chartboost, type, id)
        // The listeners are attached before show() is queued, so callbacks from the show itself
        // have somewhere to go.
        adsClickState.fetchOrCreate(id).justDo { listener.onAdClicked() }
        adsCloseState.fetchOrCreate(id).justDo { listener.onAdClosed(AdShowCompletionState.UNKNOWN) }
        adsFailureState.fetchOrCreate(id).justDo { listener.onAdFailed(it) }
        adsImpressionState.fetchOrCreate(id).justDo { listener.onAdImpression() }
        adsRevenueState.fetchOrCreate(id).justDo { listener.onPaidEvent(it) }
        uiExecutor {
            ad.show()
        }
    }

}
