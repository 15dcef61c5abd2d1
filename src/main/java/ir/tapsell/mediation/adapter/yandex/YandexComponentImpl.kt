/*
 * Supplies the Yandex adapters and their context from the shared core component. Every caller gets
 * the same banner adapter, and so the same map of loaded banners.
 */
package ir.tapsell.mediation.adapter.yandex

import android.content.Context

/**
 * Each adapter is built on first use and kept for this component's lifetime.
 */
internal class YandexComponentImpl : YandexAdapterComponent {
    private val bannerAdapter by lazy { YandexBannerHolder(context()) }
    private val nativeAdapter by lazy { NativeAdAdapter(context()) }

    /**
     * Read from YandexComponents on each call, so coreComponent must be assigned before the first
     * adapter is built.
     */
    override fun context(): Context = YandexComponents.coreComponent.context()

    override fun bannerAdapter(): YandexBannerHolder = bannerAdapter

    override fun nativeAdapter(): NativeAdAdapter = nativeAdapter
}
