package ir.tapsell.mediation.adapter.fyber

import ir.tapsell.mediation.adnetwork.adapter.init.AdapterComponent

/**
 * Gives access to the three Fyber adapters from one component.
 */
interface FyberAdapterComponent : AdapterComponent {
    fun getRewardedAdapter(): FyberRewardedAdapter
    fun getInterstitialAdapter(): FyberInterstitialAdapter
    fun getBannerAdapter(): FyberBannerAdapter
}
