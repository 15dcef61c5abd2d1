/*
 * Concrete Wortise initializer whose registry maps the rewarded, interstitial, app-open, banner
 * and native ad types to adapters taken from component.
 */
package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry

class WortiseInitializer : AbstractWortiseInitializer() {
    /**
     * The registry is keyed by adNetwork, which the base class fixes to Wortise.
     */
    override fun createAdapterRegistry(): AdapterRegistry =
        AdapterRegistry.for_(adNetwork)
            .withType(AdType.REWARDED, component.getRewardedAdapter())
            .withType(AdType.INTERSTITIAL, component.getInterstitialComponent())
            .withType(AdType.APP_OPEN, component.getAppOpenComponent())
            .withType(AdType.BANNER, component.getBannerComponent())
            .withType(AdType.NATIVE, component.getNativeComponent())
}
