/*
 * Builds and requests one fullscreen Fyber spot when invoked as a function. The new spot gets a
 * fullscreen unit controller with video content and a FullscreenSpotRequestListener that stores
 * the loaded spot in the handler under requestId. It then sends an ad request for adSlotId.
 */
package ir.tapsell.mediation.adapter.fyber

import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

internal class LoadFullscreenSpotTask(
    private val adSlotId: String,
    private val handler: FyberSpotManager,
    private val requestId: String,
    private val listener: AdNetworkRequestListener
) : () -> Unit {
    override fun invoke() {
        val spot = InneractiveAdSpotManager.get().createSpot()
        val controller = InneractiveFullscreenUnitController()
        controller.addContentController(InneractiveFullscreenVideoContentController())
        spot.addUnitController(controller)
        spot.requestListener =
            FullscreenSpotRequestListener(handler, requestId, listener)
        spot.requestAd(InneractiveAdRequest(adSlotId))
    }
}
