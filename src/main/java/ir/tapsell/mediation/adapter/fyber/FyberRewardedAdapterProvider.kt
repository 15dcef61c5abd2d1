package ir.tapsell.mediation.adapter.fyber

import ir.tapsell.utils.common.di.Provider

object FyberRewardedAdapterProvider : Provider<FyberRewardedAdapter> {
    /**
     * Holds one shared adapter, created by the first get call.
     */
    var instance: FyberRewardedAdapter? = null
    override fun get(): FyberRewardedAdapter {
        if (instance == null)
            instance = FyberRewardedAdapter()
        return instance!!
    }
}
