/*
 * Holds the placement id each mediation request loaded for one ad type.
 */
package ir.tapsell.mediation.adapter.unityads

import ir.tapsell.mediation.ad.AdType

internal class AdTypeState(
    val type: AdType
) {
    val placementIdsByRequest = mutableMapOf<String, String>()
}
