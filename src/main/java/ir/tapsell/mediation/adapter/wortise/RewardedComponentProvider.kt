package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.utils.common.di.Provider

class RewardedComponentProvider : Provider<WortiseRewardedAdapter> {
    companion object {
        /**
         * Must be assigned before provide() is called, or the lateinit access throws.
         */
        internal lateinit var instance: WortiseRewardedAdapter
    }

    override fun provide(): WortiseRewardedAdapter = instance

}
