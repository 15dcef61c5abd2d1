/*
 * Supplies the InterstitialAdapter. The first get() builds it from the context and InfoAdapter
 * providers, and every later call returns that same cached instance.
 */
package ir.tapsell.mediation.adapter.chartboost.adaptation.interstitial

import ir.tapsell.mediation.adapter.chartboost.adaptation.InfoAdapter_Provider
import ir.tapsell.mediation.adapter.chartboost.di.Context_Provider
import ir.tapsell.utils.common.di.Provider

internal object InterstitialAdapter_Provider : Provider<InterstitialAdapter> {
    private var instance: InterstitialAdapter? = null
    override fun get(): InterstitialAdapter {
        return instance ?: InterstitialAdapter(Context_Provider.get(), InfoAdapter_Provider.get()).also { instance = it }
    }
}
