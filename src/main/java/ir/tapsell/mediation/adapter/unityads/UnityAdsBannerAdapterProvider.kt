/*
 * Holds the single shared banner adapter, which UnityAdsComponentProvider sets on first use.
 */
package ir.tapsell.mediation.adapter.unityads

import ir.tapsell.utils.common.di.Provider

internal class UnityAdsBannerAdapterProvider : Provider<UnityAdsBannerAdapter> {
    companion object {
        @JvmField
        var instance: UnityAdsBannerAdapter? = null
    }
}
