/*
 * Lazily creates one FyberBannerAdapter from the core component's context on the first get() and
 * returns it on later calls.
 */
package ir.tapsell.mediation.adapter.fyber

import ir.tapsell.utils.common.di.Provider

internal object FyberBannerAdapterProvider : Provider<FyberBannerAdapter> {
    private var instance: FyberBannerAdapter? = null
    override fun get(): FyberBannerAdapter {
        if (instance == null)
            instance = FyberBannerAdapter(CoreComponentHolder.coreComponent.context())
        return instance!!
    }
}
