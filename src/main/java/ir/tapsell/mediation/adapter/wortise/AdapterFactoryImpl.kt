/*
 * Builds the Wortise adapter for each ad format and keeps it in a per-format holder object, so
 * later calls return the stored adapter instead of building a new one. Every adapter gets its
 * Context from the core component. The native adapter also needs a MediationInfoHolder, which is
 * cached in its own provider.
 */
package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.mediation.adapter.wortise.WortiseComponents.coreComponent
import ir.tapsell.mediation.adapter.wortise.WortiseComponents.mediatorComponent

// Each component is created on first request and reused afterwards.
class AdapterFactoryImpl : WortiseAdapterComponent {
    override fun getRewardedAdapter(): WortiseRewardedAdapter =
        RewardedComponentProvider.instance
            ?: WortiseRewardedAdapter(coreComponent.context()).also {
                RewardedComponentProvider.instance = it
            }

    override fun getInterstitialComponent(): WortiseInterstitialAdapter =
        InterstitialAdapterHolder.instance
            ?: WortiseInterstitialAdapter(coreComponent.context()).also {
                InterstitialAdapterHolder.instance = it
            }

    /**
     * The native adapter wraps a MediationInfoHolder around the mediator component's mediation
     * info adapter, and that holder is stored in MediationInfoProvider for reuse.
     */
    override fun getNativeComponent(): MediationInfoAwareAdapter =
        NativeComponentProvider.instance
            ?: MediationInfoAwareAdapter(
                adapter = MediationInfoProvider.instance
                    ?: MediationInfoHolder(mediatorComponent.mediationInfoAdapter()).also {
                        MediationInfoProvider.instance = it
                    },
                context = coreComponent.context()
            ).also {
                NativeComponentProvider.instance = it
            }

    override fun getBannerComponent(): WortiseBannerAdapter =
        BannerAdapterProvider.instance
            ?: WortiseBannerAdapter(coreComponent.context()).also {
                BannerAdapterProvider.instance = it
            }

    /**
     * The app-open adapter is cached in AdapterProvider rather than in a holder named after its
     * format.
     */
    override fun getAppOpenComponent(): WortiseAppOpenAdapter =
        AdapterProvider.instance
            ?: WortiseAppOpenAdapter(coreComponent.context()).also {
                AdapterProvider.instance = it
            }
}
