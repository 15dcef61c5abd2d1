package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.utils.common.di.Provider

class NativeComponentProvider : Provider<MediationInfoAwareAdapter> {
    companion object {
        /**
         * Stays null until AdapterFactoryImpl first builds the adapter; provide() throws before.
         */
        internal var instance: MediationInfoAwareAdapter? = null
    }

    override fun provide(): MediationInfoAwareAdapter = instance!!

}
