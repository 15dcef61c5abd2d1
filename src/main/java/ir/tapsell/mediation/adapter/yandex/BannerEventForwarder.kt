/*
 * Relays the listener callbacks of a single Yandex banner, identified by adId, to the mediation
 * layer. Clicks, load failures and impressions are wrapped as tasks and run on the CPU executor. A
 * successful load is handled directly: the view and its size are recorded in the owner's banners
 * map, and success is then reported to the request listener.
 */
package ir.tapsell.mediation.adapter.yandex

import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

/**
 * Listener that forwards Yandex banner events to the framework.
 */
internal class BannerEventForwarder(
    private val owner: YandexBannerHolder,
    private val adId: String,
    private val bannerView: BannerAdView,
    private val adSize: BannerAdSize,
    private val listener: AdNetworkRequestListener
) : BannerAdEventListener {

    override fun onAdClicked() {
        cpuExecutor(BannerClickTask(owner, adId))
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        cpuExecutor(BannerFailTask(listener, adId, error))
    }

    override fun onAdLoaded() {
        // The entry is recorded before onSuccess, so a caller reacting to success finds the banner
        // under adId. A repeated load for the same adId overwrites the earlier entry.
        owner.banners[adId] = YandexBannerHolder.BannerEntry(bannerView, adSize)
        listener.onSuccess(adId, emptyList())
    }

    override fun onImpression(impressionData: ImpressionData?) {
        cpuExecutor(BannerImpressionTask(owner, adId, impressionData))
    }

    /**
     * Leaving and returning to the app need no handling.
     */
    override fun onLeftApplication() {}

    override fun onReturnedToApplication() {}
}
