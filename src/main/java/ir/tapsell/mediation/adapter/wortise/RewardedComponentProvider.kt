package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.utils.common.di.Provider

class RewardedComponentProvider : Provider<WortiseRewardedAdapter> {
    companion object {
        /**
         * Stays null until AdapterFactoryImpl first builds the adapter; provide() throws before.
         */
        internal var instance: WortiseRewardedAdapter? = null
    }

    override fun provide(): WortiseRewardedAdapter = instance!!

}
