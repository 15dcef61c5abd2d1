/*
 * Builds the Chartboost component by storing the core and mediator components in the shared
 * ChartboostComponentDependencies holder. It returns an instance whose accessors each delegate to
 * a provider object. The builder's setters write global state rather than builder fields, so
 * coreComponent and mediatorComponent must be called before the accessors are used. build itself
 * checks nothing. Reading context or mediationInfoAdapter before the matching setter has run
 * throws, because the holder's properties are lateinit.
 */
package ir.tapsell.mediation.adapter.chartboost.di

import android.content.Context
import ir.tapsell.di.CoreComponent
import ir.tapsell.mediation.adapter.chartboost.adaptation.banner.BannerAdapter
import ir.tapsell.mediation.adapter.chartboost.adaptation.banner.BannerAdapter_Provider
import ir.tapsell.mediation.adapter.chartboost.adaptation.interstitial.InterstitialAdapter
import ir.tapsell.mediation.adapter.chartboost.adaptation.interstitial.InterstitialAdapter_Provider
import ir.tapsell.mediation.adapter.chartboost.adaptation.rewarded.RewardedAdapter
import ir.tapsell.mediation.adapter.chartboost.adaptation.rewarded.RewardedAdapter_Provider
import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter
import ir.tapsell.mediation.di.MediatorComponent

class DIChartboostComponent private constructor() : ChartboostComponent {
    companion object {
        fun builder() = Builder()
    }

    override fun context(): Context = Context_Provider.get()

    override fun mediationInfoAdapter(): MediationInfoAdapter =
        MediationInfoAdapter_Provider.get()

    override fun rewardedAdapter(): RewardedAdapter = RewardedAdapter_Provider.get()

    override fun interstitialAdapter(): InterstitialAdapter = InterstitialAdapter_Provider.get()

    override fun bannerAdapter(): BannerAdapter = BannerAdapter_Provider.get()

    class Builder {
        // Every built instance reads the same holder, so a later setter call changes what earlier
        // instances return.
        fun build(): ChartboostComponent = DIChartboostComponent()

        fun coreComponent(coreComponent: CoreComponent) = apply {
            ChartboostComponentDependencies.coreComponent = coreComponent
        }

        fun mediatorComponent(mediatorComponent: MediatorComponent) = apply {
            ChartboostComponentDependencies.mediatorComponent = mediatorComponent
        }
    }
}
