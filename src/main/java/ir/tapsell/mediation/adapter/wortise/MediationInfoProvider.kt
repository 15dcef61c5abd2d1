package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.utils.common.di.Provider

// Holds the shared mediation info holder once it has been created.
internal object MediationInfoProvider :
    Provider<MediationInfoHolder> {
    /**
     * Stays null until AdapterFactoryImpl first builds a native adapter.
     */
    var instance: MediationInfoHolder? = null
}
