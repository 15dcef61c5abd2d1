/*
 * Maps the BANNER and NATIVE ad types to the component's adapters in the registry built for
 * adNetwork. Other ad types get no adapter here.
 */
package ir.tapsell.mediation.adapter.yandex

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry

/**
 * The Yandex network's entry point: banner and native adapters from the built component.
 */
class YandexInitializer : AbstractYandexInitializer() {
    override fun createAdapterRegistry(): AdapterRegistry =
        AdapterRegistry.for_(adNetwork)
            .withType(AdType.BANNER, component.bannerAdapter())
            .withType(AdType.NATIVE, component.nativeAdapter())
}
