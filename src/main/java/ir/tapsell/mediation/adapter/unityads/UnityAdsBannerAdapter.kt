/*
 * Loads, shows and destroys UnityAds banners for the mediation layer, keeping every per-ad item in
 * maps keyed by mediation request id. requestNewAd builds one BannerView per id, and
 * BannerEventListener stores it in banners once it loads. showAd takes that view, links the id's
 * click and impression relays to the show listener, and adds the view to the given container.
 * destroyBanner then removes the view and the container for the id. The calls must come in that
 * order, because showAd and destroyBanner throw AdNotFoundException when no loaded banner exists
 * for the id.
 */
package ir.tapsell.mediation.adapter.unityads

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jakewharton.rxrelay2.PublishRelay
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.rx.justDo

class UnityAdsBannerAdapter(
    val context: Context
) : BannerAdapter() {

    /**
     * Filled by BannerEventListener when a view loads, and emptied for an id only by
     * destroyBanner.
     */
    val banners = mutableMapOf<String, BannerView>()
    val containers = mutableMapOf<String, BannerContainer>()
    /**
     * The click and impression relays are shared by id between BannerEventListener, which pushes
     * events, and showAd, which attaches the show listener.
     */
    val clickSubjects = mutableMapOf<String, PublishRelay<Boolean>>()
    val impressionSubjects = mutableMapOf<String, PublishRelay<Boolean>>()

    override fun destroyBanner(id: String) {
        // If the id has no loaded banner, this throws with ErrorStage.DESTROY, and the container
        // map is left untouched.
        val banner = banners.remove(id)
            ?: throw AdNotFoundException(
                AdNetwork.Name.UnityAds,
                AdType.BANNER,
                id,
                ErrorStage.DESTROY
            )
        uiExecutor { banner.destroy() }
        // The container leaves its map here, as the BannerView left banners above, so a later show
        // or destroy for the id throws.
        containers.remove(id)?.let { container ->
            uiExecutor { container.removeAllViews() }
        }
    }

    override fun requestNewAd(
        request: AdapterRequest.Banner,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        // A BannerView needs an Activity, so without one every mediation id in the request fails
        // at once with the same message.
        if (activity != null) {
            // Each id gets its own BannerView and its own listener. For example, a request with
            // two ids loads two separate views, and each reports its result under its own id.
            request.mediationRequestIds.forEach { mediationId ->
                uiExecutor {
                    BannerView(
                        activity, request.zoneId, when (request.bannerSize) {
                            ir.tapsell.mediation.ad.request.BannerSize.BANNER_320_50 -> UnityBannerSize.standard
                            ir.tapsell.mediation.ad.request.BannerSize.BANNER_468_60 -> UnityBannerSize.iabStandard
                            ir.tapsell.mediation.ad.request.BannerSize.BANNER_728_90 -> UnityBannerSize.leaderboard
                            ir.tapsell.mediation.ad.request.BannerSize.BANNER_300_50 -> UnityBannerSize(
                                300,
                                50
                            )
                            ir.tapsell.mediation.ad.request.BannerSize.BANNER_160_600 -> UnityBannerSize(
                                160,
                                600
                            )
                            ir.tapsell.mediation.ad.request.BannerSize.BANNER_320_90 -> UnityBannerSize(
                                320,
                                90
                            )
                            ir.tapsell.mediation.ad.request.BannerSize.BANNER_320_100 -> UnityBannerSize(
                                320,
                                100
                            )
                            ir.tapsell.mediation.ad.request.BannerSize.BANNER_250_250 -> UnityBannerSize(
                                250,
                                250
                            )
                            ir.tapsell.mediation.ad.request.BannerSize.BANNER_300_250 -> UnityBannerSize(
                                300,
                                250
                            )
                            // Unlike the fixed sizes, the adaptive size is computed from the
                            // adapter's context, not from the activity.
                            ir.tapsell.mediation.ad.request.BannerSize.BANNER_ADAPTIVE -> UnityBannerSize.getDynamicSize(
                                context
                            )
                        }
                    ).apply {
                        setListener(BannerEventListener(this@UnityAdsBannerAdapter, mediationId, listener, request))
                    }.load()
                }
            }
        } else request.mediationRequestIds.forEach { mediationId ->
            listener.onFailure(mediationId, "Activity instance is required for loading $type ads.", emptyList())
        }
    }

    override fun showAd(
        id: String,
        container: BannerContainer,
        banner: AdOptions.Banner?,
        activity: Activity,
        listener: AdapterAdStateListener.Banner
    ) {
        // Unlike in destroyBanner, this exception carries no ErrorStage.
        val bannerView = banners[id]
            ?: throw AdNotFoundException(AdNetwork.Name.UnityAds, AdType.BANNER, id)
        clickSubjects.fetchOrCreate(id).justDo {
            listener.onAdClicked()
        }
        impressionSubjects.fetchOrCreate(id).justDo {
            listener.onAdImpression()
        }
        // The container is recorded so that destroyBanner can empty it later.
        containers[id] = container
        uiExecutor {
            // The view keeps any width and height it already has. Otherwise it fills the
            // container's width, wraps its height and is centered.
            bannerView.layoutParams = FrameLayout.LayoutParams(
                bannerView.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
                bannerView.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            container.addView(bannerView)
        }
    }
}
