package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry

class WortiseInitializer : AbstractWortiseInitializer() {
    /**
     * Each ad type maps to one adapter taken from the component built in buildComponent.
     */
    override fun createAdapterRegistry(): AdapterRegistry =
        AdapterRegistry.for_(adNetwork)
            .withType(AdType.REWARDED, component.rewardedAdapter)
            .withType(AdType.INTERSTITIAL, component.interstitialComponent)
            .withType(AdType.APP_OPEN, component.appOpenComponent)
            .withType(AdType.BANNER, component.bannerComponent)
            .withType(AdType.NATIVE, component.nativeComponent)
}
