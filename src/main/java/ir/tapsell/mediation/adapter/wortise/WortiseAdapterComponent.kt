/*
 * Declares the accessors a component must expose to hand out the Wortise adapters for rewarded,
 * interstitial, native, banner and app-open ads.
 */
package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.mediation.adnetwork.adapter.init.AdapterComponent

interface WortiseAdapterComponent : AdapterComponent {
    fun getRewardedAdapter(): WortiseRewardedAdapter
    fun getInterstitialComponent(): WortiseInterstitialAdapter
    fun getNativeComponent(): MediationInfoAwareAdapter
    fun getBannerComponent(): WortiseBannerAdapter
    fun getAppOpenComponent(): WortiseAppOpenAdapter
}
