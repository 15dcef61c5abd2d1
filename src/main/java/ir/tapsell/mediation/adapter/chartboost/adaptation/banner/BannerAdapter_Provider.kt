/*
 * Lazily builds one shared BannerAdapter on the first get() from the Context and InfoAdapter
 * providers, then returns that same instance on every later call.
 */
package ir.tapsell.mediation.adapter.chartboost.adaptation.banner

import ir.tapsell.mediation.adapter.chartboost.adaptation.InfoAdapter_Provider
import ir.tapsell.mediation.adapter.chartboost.di.Context_Provider
import ir.tapsell.utils.common.di.Provider

internal object BannerAdapter_Provider : Provider<BannerAdapter> {

    private lateinit var instance: BannerAdapter

    override fun get(): BannerAdapter {
        if (!::instance.isInitialized) {
            instance = BannerAdapter(
                context = Context_Provider.get(),
                infoAdapter = InfoAdapter_Provider.get(),
            )
        }
        return instance
    }

}
