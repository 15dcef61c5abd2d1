/*
 * Declares what the Yandex graph hands out: a context, the banner holder whose click and
 * impression relays the banner tasks feed, and the native adapter.
 */
package ir.tapsell.mediation.adapter.yandex

import android.content.Context

import ir.tapsell.mediation.adnetwork.adapter.init.AdapterComponent

/**
 * The Yandex adapter graph: the application context and one adapter per registered ad type.
 */
interface YandexAdapterComponent : AdapterComponent {
    fun context(): Context
    fun bannerAdapter(): YandexBannerHolder
    fun nativeAdapter(): NativeAdAdapter
}
