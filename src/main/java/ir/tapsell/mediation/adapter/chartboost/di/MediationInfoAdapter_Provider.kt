/*
 * Supplies the mediator's MediationInfoAdapter. It is fetched from the stored mediator component
 * on each call, so the mediatorComponent setter must run first.
 */
package ir.tapsell.mediation.adapter.chartboost.di

import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter
import ir.tapsell.utils.common.di.Provider

object MediationInfoAdapter_Provider : Provider<MediationInfoAdapter> {
    override fun get(): MediationInfoAdapter =
        ChartboostComponentDependencies.mediatorComponent.mediationInfoAdapter()
}
