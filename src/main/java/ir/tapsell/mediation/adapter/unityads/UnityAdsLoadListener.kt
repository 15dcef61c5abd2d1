/*
 * Reports the outcome of a UnityAds load for one mediation request id and records the loaded
 * placement in the ad type's state.
 */
package ir.tapsell.mediation.adapter.unityads

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

internal class UnityAdsLoadListener(
    private val state: AdTypeState,
    private val mediationId: String,
    private val listener: AdNetworkRequestListener
) : IUnityAdsLoadListener {

    override fun onUnityAdsAdLoaded(placementId: String) {
        cpuExecutor {
            // The placement is recorded before success is reported, so the mapping already exists
            // when the listener learns of the load.
            state.placementIdsByRequest[mediationId] = placementId
            listener.onSuccess(mediationId, emptyList())
        }
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String,
        error: UnityAds.UnityAdsLoadError,
        message: String?
    ) {
        cpuExecutor {
            // The reason is the error's name, then a colon, then the message. A null message shows
            // up as the text null.
            listener.onFailure(mediationId, error.name + ": " + message, emptyList())
        }
    }
}
