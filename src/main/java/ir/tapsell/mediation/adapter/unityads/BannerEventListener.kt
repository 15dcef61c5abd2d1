/*
 * Turns callbacks from one UnityAds BannerView into mediation events for one mediation request id.
 * Load results go to the request listener. Clicks and impressions are pushed into the adapter's
 * per-id relays, which showAd connects to the show listener.
 */
package ir.tapsell.mediation.adapter.unityads

import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.utils.common.fetchOrCreate

internal class BannerEventListener(
    private val adapter: UnityAdsBannerAdapter,
    private val mediationId: String,
    private val listener: AdNetworkRequestListener,
    private val bannerRequest: AdapterRequest.Banner
) : BannerView.IListener {
    override fun onBannerClick(bannerAdView: BannerView) {
        cpuExecutor {
            adapter.clickSubjects.fetchOrCreate(mediationId).accept(true)
        }
    }

    override fun onBannerFailedToLoad(bannerAdView: BannerView, errorInfo: BannerErrorInfo) {
        cpuExecutor {
            // The failure reason is the error code's name, a colon and the error message, and an
            // empty list is passed as the extra data.
            listener.onFailure(
                mediationId,
                "${errorInfo.errorCode.name}: ${errorInfo.errorMessage}",
                emptyList()
            )
        }
    }

    override fun onBannerLeftApplication(bannerView: BannerView) {
        cpuExecutor {
            Tlog.trace(
                "UnityAds",
                "Banner ad has left the application",
                "ZoneId" to bannerRequest.zoneId
            )
        }
    }

    override fun onBannerLoaded(bannerAdView: BannerView) {
        cpuExecutor {
            // The view is stored in banners before success is reported, so a showAd call made on
            // that success finds it instead of throwing AdNotFoundException.
            adapter.banners[mediationId] = bannerAdView
            listener.onSuccess(mediationId, emptyList())
        }
    }

    override fun onBannerShown(bannerAdView: BannerView?) {
        // Unlike the other callbacks, this one pushes into the relay directly rather than inside
        // cpuExecutor.
        adapter.impressionSubjects.fetchOrCreate(mediationId).accept(true)
    }
}
