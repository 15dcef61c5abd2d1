/*
 * Handles the result of a banner spot request. On success it wraps the spot in a view stored in
 * the adapter's bannerSpots under the request id, then reports success. On failure it forwards the
 * error code's name.
 */
package ir.tapsell.mediation.adapter.fyber

import android.app.Activity
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

internal class BannerSpotRequestListener(
    private val adapter: FyberBannerAdapter,
    private val requestId: String,
    private val activity: Activity?,
    private val listener: AdNetworkRequestListener
) : InneractiveAdSpot.RequestListener {
    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
        // Falls back to the adapter's context when no activity was passed.
        adapter.bannerSpots[requestId] = BannerSpotView(activity ?: adapter.context, adSpot)
        listener.onSuccess(requestId, emptyList())
    }

    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot?,
        errorCode: InneractiveErrorCode?
    ) {
        listener.onFailure(requestId, errorCode?.name ?: "", emptyList())
    }
}
