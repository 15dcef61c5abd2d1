/*
 * lateinit: reading coreComponent before buildComponent has set it throws
 * UninitializedPropertyAccessException.
 */
package ir.tapsell.mediation.adapter.fyber

import ir.tapsell.di.CoreComponent

/**
 * Keeps the core component that FyberInitializer.buildComponent is given, for the providers.
 */
internal object CoreComponentHolder {
    lateinit var coreComponent: CoreComponent
}
