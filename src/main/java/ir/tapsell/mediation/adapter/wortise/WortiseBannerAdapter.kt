/*
 * Loads, shows and destroys Wortise banners, keyed by mediation request id. requestNewAd starts
 * one BannerAd per id, and BannerListener stores the loaded ad in ads. showAd takes the ad from
 * that map, subscribes to its click relay and adds the view to the container. destroyBanner
 * removes the ad and its container and tears them down on the UI thread.
 */
package ir.tapsell.mediation.adapter.wortise

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.wortise.ads.AdSize
import com.wortise.ads.banner.BannerAd
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.rx.PublishRelay
import ir.tapsell.utils.common.rx.justDo

class WortiseBannerAdapter(private val context: Context) : BannerAdapter() {
    /**
     * BannerListener fills this map on load, and destroyBanner removes entries from it.
     */
    val ads = mutableMapOf<String, BannerAd>()
    /**
     * Recorded by showAd, so that destroyBanner can empty the container the ad was added to.
     */
    private val containers = mutableMapOf<String, BannerContainer>()
    /**
     * Shared with BannerListener, which emits clicks into the relay that showAd subscribes to.
     */
    val clickCallbacks = mutableMapOf<String, PublishRelay<Boolean>>()


    /**
     * Throws AdNotFoundException if no loaded ad exists for the id, and the container is then left
     * untouched.
     */
    override fun destroyBanner(id: String) {
        ads.remove(id)?.let { ad ->
            uiExecutor {
                ad.destroy()
            }
        } ?: throw AdNotFoundException(
            AdNetwork.Name.Wortise,
            AdType.BANNER,
            id,
            ErrorStage.DESTROY
        )
        containers.remove(id)?.let { container ->
            uiExecutor {
                container.removeAllViews()
            }
        }
    }

    override fun requestNewAd(
        request: AdapterRequest.Banner,
        activity: Activity?,
        listener: AdNetworkRequestListener,
    ) {
        // Each request id gets its own BannerAd and listener, so load results are reported per id.
        request.mediationRequestIds.forEach { id ->
            uiExecutor {
                // The activity is used when one is given; otherwise the adapter's context is used.
                BannerAd(activity ?: context).apply {
                    adUnitId = request.zoneId
                    // For example, BANNER_320_90 maps to AdSize.HEIGHT_90. Sizes with no listed
                    // mapping fall back to MATCH_VIEW.
                    adSize = when (request.bannerSize) {
                        BannerSize.BANNER_320_50 -> AdSize.HEIGHT_50
                        BannerSize.BANNER_320_90 -> AdSize.HEIGHT_90
                        BannerSize.BANNER_300_250 -> AdSize.HEIGHT_250
                        // The adaptive size is computed from the adapter's context and the
                        // MATCH_VIEW width, not from the activity.
                        BannerSize.BANNER_ADAPTIVE -> AdSize.getAnchoredAdaptiveBannerAdSize(
                            this@WortiseBannerAdapter.context,
                            AdSize.MATCH_VIEW.width
                        )
                        else -> AdSize.MATCH_VIEW
                    }
                    this.listener = BannerListener(this@WortiseBannerAdapter, id, listener)
                }.loadAd()
            }
        }
    }

    override fun showAd(
        id: String,
        container: BannerContainer,
        bannerType: AdOptions.Banner?,
        activity: Activity,
        listener: AdapterAdStateListener.Banner,
    ) {
        // The ad must already be loaded into ads, or AdNotFoundException is thrown. The ad stays
        // in the map until destroyBanner removes it.
        ads[id]?.let { ad ->
            fetchOrCreate(clickCallbacks, id).justDo {
                listener.onAdClicked()
            }
            containers[id] = container
            uiExecutor {
                // Width and height the ad already has are kept. When they are missing, it fills
                // the parent's width and wraps its content height, centered within the
                // FrameLayout.
                ad.layoutParams =
                    FrameLayout.LayoutParams(
                        ad.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
                        ad.layoutParams?.height
                            ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )
                container.addView(ad)
            }
        } ?: throw AdNotFoundException(AdNetwork.Name.Wortise, AdType.BANNER, id)
    }
}
