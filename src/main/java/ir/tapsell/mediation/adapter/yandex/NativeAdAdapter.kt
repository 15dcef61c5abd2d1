/*
 * Loads Yandex native ads with one NativeAdLoader per mediation request id on the UI executor.
 * Load results come back on the CPU executor, which stores the ad and then tells the request
 * listener. showAd leaves the ad in the map, so only destroyAd removes it; the ad's event listener
 * is then cleared on the UI executor.
 */
package ir.tapsell.mediation.adapter.yandex

import android.app.Activity
import android.content.Context

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.adnetwork.adapter.NativeAdapter

/**
 * The Yandex native adapter. Loaded ads are kept per mediation request id; showing renders one
 * into the host's native view with NativeAdRenderAction.
 */
class NativeAdAdapter(val context: Context) : NativeAdapter() {

    private val ads = mutableMapOf<String, NativeAdHolder>()

    override fun requestNewAd(request: AdapterRequest.Native, activity: Activity?, listener: AdNetworkRequestListener) {
        request.mediationRequestIds.forEach { id ->
            uiExecutor {
                // A fresh loader per id, using the activity if one is given and the adapter's
                // context otherwise.
                val loader = NativeAdLoader(activity ?: context)
                // The listener is attached before loadAd is called, so both callbacks reach it.
                loader.setNativeAdLoadListener(object : NativeAdLoadListener {
                    override fun onAdLoaded(nativeAd: NativeAd) = cpuExecutor {
                        // The ad is stored before onSuccess, so a show asked for from inside the
                        // success callback finds it.
                        ads[id] = NativeAdHolder(nativeAd)
                        listener.onSuccess(id, emptyList())
                    }

                    override fun onAdFailedToLoad(error: AdRequestError) = cpuExecutor {
                        // A failed load leaves nothing in ads, so a later show for this id throws.
                        listener.onFailure(id, error.description, emptyList())
                    }
                })
                loader.loadAd(NativeAdRequestConfiguration.Builder(request.zoneId).build())
            }
        }
    }

    override fun showAd(
        id: String,
        ntvAdView: NativeAdView,
        options: AdOptions.Native?,
        activity: Activity,
        listener: AdapterAdStateListener.Native
    ) {
        // An unknown id throws before the render action is posted.
        val holder = ads[id] ?: throw AdNotFoundException(AdNetwork.Name.Yandex, type, id)
        uiExecutor(NativeAdRenderAction(holder, this, activity, ntvAdView, listener))
    }

    override fun destroyAd(id: String) {
        val holder = ads.remove(id)
            ?: throw AdNotFoundException(AdNetwork.Name.Yandex, type, id, ErrorStage.DESTROY)
        // Clearing the event listener stops further click and impression events for this ad from
        // reaching whatever listener was set on it.
        uiExecutor { holder.nativeAd.setNativeAdEventListener(null) }
    }
}
