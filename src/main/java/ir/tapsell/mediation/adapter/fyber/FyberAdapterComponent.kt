/*
 * Exposes the rewarded, interstitial and banner Fyber adapters through the mediation adapter
 * component.
 */
package ir.tapsell.mediation.adapter.fyber

import ir.tapsell.mediation.adnetwork.adapter.init.AdapterComponent

interface FyberAdapterComponent : AdapterComponent {
    val rewardedAdapter: FyberRewardedAdapter
    val interstitialAdapter: FyberInterstitialAdapter
    val bannerAdapter: FyberBannerAdapter
}
