/*
 * Process-wide holder for the core and mediator components. Both must be set before any provider
 * reads them.
 */
package ir.tapsell.mediation.adapter.chartboost.di

import ir.tapsell.di.CoreComponent
import ir.tapsell.mediation.di.MediatorComponent

object ChartboostComponentDependencies {
    lateinit var coreComponent: CoreComponent
    lateinit var mediatorComponent: MediatorComponent
}
