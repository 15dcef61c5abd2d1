/*
 * Declares what the Chartboost adapter's dependency graph exposes: the Android context, the
 * mediator's info adapter, and one adapter for each supported ad type (rewarded, interstitial and
 * banner).
 */
package ir.tapsell.mediation.adapter.chartboost.di

import android.content.Context
import ir.tapsell.mediation.adapter.chartboost.adaptation.banner.BannerAdapter
import ir.tapsell.mediation.adapter.chartboost.adaptation.interstitial.InterstitialAdapter
import ir.tapsell.mediation.adapter.chartboost.adaptation.rewarded.RewardedAdapter
import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterComponent

interface ChartboostComponent : AdapterComponent {
    fun context(): Context
    fun mediationInfoAdapter(): MediationInfoAdapter
    /**
     * DIChartboostComponent implements each of these accessors by delegating to a provider object.
     */
    fun rewardedAdapter(): RewardedAdapter
    fun interstitialAdapter(): InterstitialAdapter
    fun bannerAdapter(): BannerAdapter
}
