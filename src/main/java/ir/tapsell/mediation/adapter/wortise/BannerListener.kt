/*
 * Relays Wortise banner callbacks for one mediation request id to WortiseBannerAdapter and to the
 * mediation request listener. Each callback runs on the CPU executor.
 */
package ir.tapsell.mediation.adapter.wortise

import com.wortise.ads.AdError
import com.wortise.ads.banner.BannerAd
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.utils.common.fetchOrCreate

internal class BannerListener(
    private val adapter: WortiseBannerAdapter,
    private val requestId: String,
    private val listener: AdNetworkRequestListener,
) : BannerAd.Listener {
    override fun onBannerClicked(ad: BannerAd) {
        cpuExecutor {
            // fetchOrCreate makes the relay exist before it emits; WortiseBannerAdapter.showAd
            // subscribes to the relay with the same request id.
            fetchOrCreate(adapter.clickCallbacks, requestId).accept(true)
        }
    }

    override fun onBannerFailedToLoad(ad: BannerAd, error: AdError) {
        cpuExecutor {
            listener.onFailure(
                requestId,
                error.name,
                emptyList()
            )
        }
    }

    override fun onBannerLoaded(ad: BannerAd) {
        cpuExecutor {
            // The ad is stored before success is reported, so showAd can find it by this id.
            adapter.ads[requestId] = ad
            listener.onSuccess(requestId, emptyList())
        }
    }
}
