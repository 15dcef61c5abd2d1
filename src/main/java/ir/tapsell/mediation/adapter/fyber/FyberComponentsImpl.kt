/*
 * Exposes the three Fyber adapters. Each property read calls its provider's get(), so nothing is
 * cached in this class.
 */
package ir.tapsell.mediation.adapter.fyber

internal class FyberComponentsImpl : FyberAdapterComponent {
    override val rewardedAdapter: FyberRewardedAdapter
        get() = FyberRewardedAdapterProvider.get()
    override val interstitialAdapter: FyberInterstitialAdapter
        get() = FyberInterstitialAdapterProvider.get()
    override val bannerAdapter: FyberBannerAdapter
        get() = FyberBannerAdapterProvider.get()
}
