/*
 * Receives load callbacks for one mediation request id and reports the outcome to the request
 * listener. A failure forwards the mapped error code and the mapped waterfall. A success stores
 * the ad in the adapter's loadedAds and then reports success with the waterfall, on the CPU
 * executor. showAd later replaces this listener on the same loader.
 */
package ir.tapsell.mediation.adapter.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

class NativeAdLoadListener(
    private val adapter: ApplovinNativeAdapter,
    private val requestId: String,
    private val loader: MaxNativeAdLoader,
    private val listener: AdNetworkRequestListener
) : MaxNativeAdListener() {

    /**
     * Runs on the calling thread and stores nothing, so a later showAd for this id throws
     * AdNotFoundException.
     */
    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        listener.onFailure(
            requestId,
            ErrorCodeMapper.map(error),
            adapter.infoAdapter.mapWaterfall(error.waterfall)
        )
    }

    override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
        cpuExecutor {
            val loadedAd = ApplovinNativeAdapter.ApplovinNativeAd(loader, ad)
            // Stored before onSuccess, so a show triggered by the success callback finds the ad.
            adapter.loadedAds[requestId] = loadedAd
            listener.onSuccess(
                requestId,
                adapter.infoAdapter.mapWaterfall(ad.waterfall)
            )
        }
    }
}
