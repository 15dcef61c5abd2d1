/*
 * Supplies one InfoAdapter, built on the first get call from the MediationInfoAdapter provider and
 * cached in adapter for every later call.
 */
package ir.tapsell.mediation.adapter.chartboost.adaptation

import ir.tapsell.mediation.adapter.chartboost.di.MediationInfoAdapter_Provider
import ir.tapsell.utils.common.di.Provider

internal object InfoAdapter_Provider : Provider<InfoAdapter> {
    private var adapter: InfoAdapter? = null

    override fun get(): InfoAdapter {
        return adapter ?: InfoAdapter(mediationInfoAdapter = MediationInfoAdapter_Provider.get())
            .apply {
                adapter = this
            }
    }
}
