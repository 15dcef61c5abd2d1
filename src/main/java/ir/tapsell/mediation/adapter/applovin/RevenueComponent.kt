/*
 * infoAdapter may return null, so callers must handle a component without one.
 * ApplovinInitializer's own component always returns one.
 */
package ir.tapsell.mediation.adapter.applovin

import ir.tapsell.mediation.adnetwork.adapter.init.AdapterComponent

/**
 * The AppLovin adapter's component, built by ApplovinInitializer. AdRevenueListener looks it up
 * to decide whether revenue precision is mapped.
 */
interface RevenueComponent : AdapterComponent {
    fun infoAdapter(): InfoAdapter?
    fun nativeAdapter(): ApplovinNativeAdapter
}
