/*
 * Holds the core and mediator components shared by the adapter; both are lateinit, so each must be
 * assigned before its first read.
 */
package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.di.CoreComponent
import ir.tapsell.mediation.di.MediatorComponent

internal object WortiseComponents {
    lateinit var coreComponent: CoreComponent
    lateinit var mediatorComponent: MediatorComponent
}
