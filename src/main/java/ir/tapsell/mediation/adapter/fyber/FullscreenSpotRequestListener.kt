/*
 * Receives the outcome of a fullscreen spot request. A loaded spot is stored in the handler's
 * spots map under the request id before success is reported. A failure forwards the error code's
 * name.
 */
package ir.tapsell.mediation.adapter.fyber

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

class FullscreenSpotRequestListener(
    private val handler: FyberSpotManager,
    private val requestId: String,
    private val listener: AdNetworkRequestListener
) : InneractiveAdSpot.RequestListener {
    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
        // The spot is stored first, so it is already present when the listener reacts to success.
        handler.spots[requestId] = adSpot
        listener.onSuccess(requestId, emptyList())
    }

    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot?,
        errorCode: InneractiveErrorCode?
    ) {
        listener.onFailure(requestId, errorCode?.name ?: "", emptyList())
    }
}
