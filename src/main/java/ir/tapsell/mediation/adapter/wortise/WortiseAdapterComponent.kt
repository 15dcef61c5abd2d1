package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.mediation.adnetwork.adapter.init.AdapterComponent

/**
 * Exposes the Wortise adapter for each ad format to the dependency graph.
 */
interface WortiseAdapterComponent : AdapterComponent {
    fun getRewardedAdapter(): WortiseRewardedAdapter
    fun getBannerComponent(): BannerComponent
    fun getNativeComponent(): MediationInfoAwareAdapter
    fun getInterstitialComponent(): WortiseBannerAdapter
    fun getAppOpenComponent(): WortiseAppOpenAdapter
}
