/*
 * Rewarded and interstitial each get their own AdTypeState, so their placement ids never mix. The
 * holder starts with no store.
 */
package ir.tapsell.mediation.adapter.unityads

import ir.tapsell.mediation.ad.AdType

/**
 * The loaded placements of each fullscreen type, shared by its request and show.
 */
class AdTypeStateStore {
    internal val rewarded = AdTypeState(AdType.REWARDED)
    internal val interstitial = AdTypeState(AdType.INTERSTITIAL)
}

internal object AdTypeStateStoreHolder {
    var instance: AdTypeStateStore? = null
}
