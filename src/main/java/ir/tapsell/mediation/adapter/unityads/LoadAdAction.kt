/*
 * A callable that starts a UnityAds load for one placement and links the result to one mediation
 * request through a new UnityAdsLoadListener.
 */
package ir.tapsell.mediation.adapter.unityads

import com.unity3d.ads.UnityAds
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

internal class LoadAdAction(
    private val listener: AdNetworkRequestListener,
    private val state: AdTypeState,
    private val placementId: String,
    private val mediationId: String
) : () -> Unit {

    override fun invoke() {
        UnityAds.load(placementId, UnityAdsLoadListener(state, mediationId, listener))
    }
}
