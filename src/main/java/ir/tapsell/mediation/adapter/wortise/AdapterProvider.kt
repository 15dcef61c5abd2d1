package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.utils.common.di.Provider

class AdapterProvider : Provider<WortiseAppOpenAdapter> {
    
    companion object {
        /**
         * This must be assigned before its first read; reading it unset throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: WortiseAppOpenAdapter
    }
}
