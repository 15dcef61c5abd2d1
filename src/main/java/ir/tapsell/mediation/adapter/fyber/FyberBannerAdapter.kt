/*
 * Loads, shows and destroys Fyber banner ads keyed by mediation request id. requestNewAd creates
 * one spot per id, and BannerSpotRequestListener fills bannerSpots when a load succeeds. showAd
 * then looks that view up, wires ad events to the mediation listener, records the container and
 * attaches the view. destroyBanner drops both entries. showAd and destroyBanner therefore need a
 * successful load for the same id first, or they throw AdNotFoundException.
 */
package ir.tapsell.mediation.adapter.fyber

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage

class FyberBannerAdapter(internal val context: Context) : BannerAdapter() {
    /**
     * Loaded banner views by request id, written by BannerSpotRequestListener and read by showAd
     * and destroyBanner.
     */
    internal val bannerSpots = mutableMapOf<String, BannerSpotView>()
    /**
     * Containers each banner was shown in, kept so destroyBanner can empty them.
     */
    internal val bannerContainers = mutableMapOf<String, BannerContainer>()

    override fun destroyBanner(id: String) {
        // Removing before destroying means a second destroy for the same id throws instead of
        // destroying the spot twice.
        val bannerSpot = bannerSpots.remove(id)
            ?: throw AdNotFoundException(AdNetwork.Name.Fyber, type, id, ErrorStage.DESTROY)
        uiExecutor { bannerSpot.spot.destroy() }
        // A banner that was loaded but never shown has no container entry, so this step does
        // nothing for it.
        bannerContainers.remove(id)?.apply { uiExecutor { removeAllViews() } }
    }

    override fun requestNewAd(
        request: AdapterRequest.Banner,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        // Each mediation request id gets its own spot and listener, so two ids produce two
        // independent requests for the same zone.
        request.mediationRequestIds.forEach { requestId ->
            uiExecutor {
                val spot = InneractiveAdSpotManager.get().createSpot()
                val controller = InneractiveAdViewUnitController()
                controller.addContentController(InneractiveFullscreenVideoContentController())
                spot.addUnitController(controller)
                spot.requestListener =
                    BannerSpotRequestListener(
                        this,
                        requestId,
                        activity,
                        listener
                    )
                spot.requestAd(InneractiveAdRequest(request.zoneId))
            }
        }
    }

    override fun showAd(
        id: String,
        container: BannerContainer,
        banner: AdOptions.Banner?,
        activity: Activity,
        listener: AdapterAdStateListener.Banner
    ) {
        val bannerSpot =
            bannerSpots[id] ?: throw AdNotFoundException(AdNetwork.Name.Fyber, type, id)
        // The selected unit controller must be the view controller added in requestNewAd. Any
        // other type, or none, is treated as a missing ad.
        val controller = bannerSpot.spot.selectedUnitController as? InneractiveAdViewUnitController
            ?: throw AdNotFoundException(AdNetwork.Name.Fyber, type, id)

        // Only impression, error and click events reach the mediation listener, each handed to
        // cpuExecutor rather than run inside the callback.
        controller.eventsListener = object : InneractiveAdViewEventsListener {
            override fun onAdImpression(ad: InneractiveAdSpot) {
                cpuExecutor { listener.onAdImpression() }
            }

            override fun onAdResized(ad: InneractiveAdSpot) {
                cpuExecutor {  }
            }

            override fun onAdWillOpenExternalApp(ad: InneractiveAdSpot) {
                cpuExecutor {  }
            }

            override fun onAdExpanded(ad: InneractiveAdSpot) {
                cpuExecutor {  }
            }

            override fun onAdEnteredErrorState(
                spot: InneractiveAdSpot?,
                error: InneractiveUnitController.AdDisplayError
            ) {
                cpuExecutor {
                    listener.onAdFailed(error.message ?: "")
                }
            }

            override fun onAdCollapsed(ad: InneractiveAdSpot) {
                cpuExecutor {  }
            }

            override fun onAdClicked(ad: InneractiveAdSpot) {
                cpuExecutor { listener.onAdClicked() }
            }

            override fun onAdWillCloseInternalBrowser(ad: InneractiveAdSpot) {
                cpuExecutor {  }
            }

        }

        // Recorded before the view is attached, so destroyBanner can clear this container.
        bannerContainers[id] = container
        uiExecutor {
            // Keeps any width and height the view already has, defaults to full width and content
            // height, and centres it in the container.
            bannerSpot.layoutParams =
                FrameLayout.LayoutParams(
                    bannerSpot.layoutParams?.width ?: MATCH_PARENT,
                    bannerSpot.layoutParams?.height ?: WRAP_CONTENT,
                    Gravity.CENTER
                )
            container.addView(bannerSpot)
            // Binding runs after the view is in the container, inside the same uiExecutor block.
            controller.bindView(bannerSpot)
        }
    }
}
