/*
 * When invoked, stores a Helium rewarded ad in its adapter's ads under the given key. Constructing
 * it stores nothing.
 */
package ir.tapsell.mediation.adapter.chartboost.adaptation.rewarded

import com.chartboost.heliumsdk.ad.HeliumRewardedAd

class CacheRewardedAdAction(
    private val adapter: RewardedAdapter,
    private val key: String,
    private val rewardedAd: HeliumRewardedAd
) : () -> Unit {
    override fun invoke() {
        adapter.ads[key] = rewardedAd
    }
}
