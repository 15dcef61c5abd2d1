/*
 * Nullable, unlike Fyber's holder, so a read before buildComponent gives null instead of throwing.
 */
package ir.tapsell.mediation.adapter.unityads

import ir.tapsell.di.CoreComponent

/**
 * Set by UnityAdsInitializer.buildComponent; the banner adapter takes its context from it.
 */
internal object CoreComponentHolder {
    var coreComponent: CoreComponent? = null
}
