/*
 * UnityAdsInitializer reads the state and load stores from this component to build the fullscreen
 * adapters. It registers bannerAdapter as the banner entry.
 */
package ir.tapsell.mediation.adapter.unityads

import ir.tapsell.mediation.adnetwork.adapter.init.AdapterComponent

/**
 * The Unity Ads adapter graph. UnityAdsComponentProvider builds each part once and hands out that
 * same instance afterwards.
 */
interface UnityAdsComponent : AdapterComponent {
    fun adTypeStateStore(): AdTypeStateStore
    fun loadCallbackStore(): LoadCallbackStore
    fun bannerAdapter(): UnityAdsBannerAdapter
}
