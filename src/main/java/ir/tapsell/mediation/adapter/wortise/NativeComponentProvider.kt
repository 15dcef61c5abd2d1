package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.utils.common.di.Provider

class NativeComponentProvider : Provider<MediationInfoAwareAdapter> {
    companion object {
        /**
         * Must be assigned before provide() is called, or the lateinit access throws.
         */
        internal lateinit var instance: MediationInfoAwareAdapter
    }

    override fun provide(): MediationInfoAwareAdapter = instance

}
