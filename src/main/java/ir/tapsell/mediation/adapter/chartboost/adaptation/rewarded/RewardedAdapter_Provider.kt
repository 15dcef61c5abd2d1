/*
 * Lazily builds one shared RewardedAdapter from the context and InfoAdapter providers on the first
 * get() call, and returns that same instance afterwards.
 */
package ir.tapsell.mediation.adapter.chartboost.adaptation.rewarded

import ir.tapsell.mediation.adapter.chartboost.adaptation.InfoAdapter_Provider
import ir.tapsell.mediation.adapter.chartboost.di.Context_Provider
import ir.tapsell.utils.common.di.Provider

internal object RewardedAdapter_Provider : Provider<RewardedAdapter> {
    private lateinit var instance: RewardedAdapter
    override fun get(): RewardedAdapter {
        if (!::instance.isInitialized) {
            // Dependencies are fetched only here, so their providers are not called until the
            // first get().
            instance = RewardedAdapter(
                context = Context_Provider.get(),
                infoAdapter = InfoAdapter_Provider.get()
            )
        }
        return instance
    }
}
