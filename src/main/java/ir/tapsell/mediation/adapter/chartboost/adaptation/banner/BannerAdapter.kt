/*
 * Adapts Chartboost Helium banner ads to the Tapsell banner adapter contract. requestNewAd maps
 * the requested size, builds and loads one HeliumBannerAd for each mediation request id, and
 * reports load results, clicks, impressions and revenue through per-id relays. showAd needs an ad
 * stored for its id, connects those relays to the caller's listener and adds the ad view to the
 * container. destroyBanner clears and destroys the ad, drops every map entry for the id and
 * empties its container.
 */
package ir.tapsell.mediation.adapter.chartboost.adaptation.banner

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.chartboost.heliumsdk.ad.HeliumBannerAd
import com.chartboost.heliumsdk.ad.HeliumBannerAdListener
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.ad.request.BannerSize.*
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.adapter.chartboost.adaptation.InfoAdapter
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter as AdapterBanner
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.rx.BehaviorRelay
import ir.tapsell.utils.common.rx.justDo

class BannerAdapter(
    private val context: Context,
    private val infoAdapter: InfoAdapter
) : AdapterBanner() {

    /**
     * Loaded ads keyed by mediation request id. Entries are written on cpuExecutor after load() is
     * called, so showAd for an id throws until that write has run.
     */
    private val ads: MutableMap<String, HeliumBannerAd> = mutableMapOf()
    private val adViews: MutableMap<String, BannerContainer> = mutableMapOf()
    /**
     * The click, impression and revenue relays for an id are filled by SDK callbacks and only
     * reach a listener once showAd hooks them up with justDo.
     */
    private val adsClickState: MutableMap<String, BehaviorRelay<Boolean>> = mutableMapOf()
    private val adsImpressionState: MutableMap<String, BehaviorRelay<Boolean>> = mutableMapOf()
    private val adsRevenueState: MutableMap<String, BehaviorRelay<AdRevenue>> = mutableMapOf()

    override fun requestNewAd(
        request: AdapterRequest.Banner,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        // An unmapped size fails every request id with "Size not supported." and creates no ad.
        // For example, BANNER_320_50 maps to STANDARD and goes on to load.
        resolveChartboostSize(request.bannerSize)?.let {
            // Each id gets its own HeliumBannerAd and its own load, all built on uiExecutor.
            request.mediationRequestIds.forEach { id ->
                uiExecutor {
                    // Uses the activity when one is passed and falls back to the injected context
                    // otherwise.
                    val ad = HeliumBannerAd(
                        activity ?: context, request.zoneId, it,
                        object : HeliumBannerAdListener {
                            override fun onAdCached(
                                placementName: String,
                                loadId: String,
                                winningBidInfo: Map<String, String>,
                                error: ChartboostMediationAdException?,
                            ) {
                                // Callbacks move onto cpuExecutor, so listener calls and relay
                                // updates run there and not on the SDK's callback thread.
                                cpuExecutor {
                                    if (error != null) {
                                        // A non-null error reports failure with the exception
                                        // message and an empty list. No revenue is recorded and
                                        // the ad stays in ads.
                                        listener.onFailure(id, error.message, emptyList())
                                    } else {
                                        // On success the winning network is reported first, then
                                        // the winning bid is pushed as revenue for the id.
                                        listener.onSuccess(
                                            id,
                                            infoAdapter.resolveWinningNetwork(winningBidInfo),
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

                            override fun onAdImpressionRecorded(placementName: String) {
                                cpuExecutor {
                                    adsImpressionState.fetchOrCreate(id).accept(true)
                                }
                            }

                        },
                    )
                    // The ad is stored only after load() has been called on the UI thread.
                    ad.load()
                    cpuExecutor {
                        ads[id] = ad
                    }
                }
            }
        } ?: run {
            request.mediationRequestIds.forEach { id ->
                listener.onFailure(id, "Size not supported.", emptyList())
            }

        }
    }

    override fun showAd(
        id: String,
        container: BannerContainer,
        options: AdOptions.Banner?,
        activity: Activity,
        listener: AdapterAdStateListener.Banner
    ) {
        // Listeners are attached before the view is added, so events recorded during or before
        // display reach the listener.
        ads[id]?.let { ad ->
            adsClickState.fetchOrCreate(id).justDo {
                listener.onAdClicked()
            }
            adsImpressionState.fetchOrCreate(id).justDo {
                listener.onAdImpression()
            }
            adsRevenueState.fetchOrCreate(id).justDo {
                listener.onPaidEvent(it)
            }
            // The container is recorded so destroyBanner can later empty it.
            adViews[id] = container
            // Layout changes and addView run on uiExecutor because they touch views.
            uiExecutor {
                setAdLayoutGravity(ad)
                container.addView(ad)
            }
        } ?: throw AdNotFoundException(AdNetwork.Name.Chartboost, type, id)
    }

    override fun destroyBanner(id: String) {
        // An unknown id throws with the DESTROY stage before any container is touched. The ad and
        // its relays leave the maps, so a later show or destroy for the id throws.
        ads.remove(id)?.let {
            uiExecutor {
                it.clearAd()
                it.destroy()
            }
        } ?: throw AdNotFoundException(AdNetwork.Name.Chartboost, type, id, ErrorStage.DESTROY)
        adsClickState.remove(id)
        adsImpressionState.remove(id)
        adsRevenueState.remove(id)
        adViews.remove(id)?.let {
            uiExecutor {
                it.removeAllViews()
            }
        }
    }

    /**
     * Keeps any width and height already set on the ad, defaulting to MATCH_PARENT by
     * WRAP_CONTENT, and centers it with FrameLayout params.
     */
    private fun setAdLayoutGravity(adView: HeliumBannerAd) {
        adView.layoutParams = FrameLayout.LayoutParams(
            adView.layoutParams?.width ?: MATCH_PARENT,
            adView.layoutParams?.height ?: WRAP_CONTENT,
            Gravity.CENTER,
        )
    }

    /**
     * Named sizes map to Helium presets, fixed sizes are passed as explicit dimensions, and
     * BANNER_ADAPTIVE uses adaptive2x1. Any other value returns null.
     */
    private fun resolveChartboostSize(bannerSize: BannerSize): HeliumBannerAd.HeliumBannerSize? {
        return when (bannerSize) {
            BANNER_320_50 -> HeliumBannerAd.HeliumBannerSize.STANDARD
            BANNER_300_250 -> HeliumBannerAd.HeliumBannerSize.MEDIUM
            BANNER_728_90 -> HeliumBannerAd.HeliumBannerSize.LEADERBOARD
            BANNER_300_50 -> HeliumBannerAd.HeliumBannerSize.bannerSize(300, 50)
            BANNER_320_90 -> HeliumBannerAd.HeliumBannerSize.bannerSize(320, 90)
            BANNER_320_100 -> HeliumBannerAd.HeliumBannerSize.bannerSize(320, 100)
            BANNER_250_250 -> HeliumBannerAd.HeliumBannerSize.bannerSize(250, 250)
            BANNER_468_60 -> HeliumBannerAd.HeliumBannerSize.bannerSize(468, 60)
            BANNER_160_600 -> HeliumBannerAd.HeliumBannerSize.bannerSize(160, 600)
            BANNER_ADAPTIVE -> HeliumBannerAd.HeliumBannerSize.adaptive2x1(320)
            else -> null
        }
    }

}
