package ir.tapsell.mediation.adapter.fyber

import ir.tapsell.utils.common.di.Provider

object FyberInterstitialAdapterProvider : Provider<FyberInterstitialAdapter> {
    /**
     * Holds one shared adapter, created by the first get call.
     */
    var instance: FyberInterstitialAdapter? = null
    override fun get(): FyberInterstitialAdapter {
        if (instance == null)
            instance = FyberInterstitialAdapter()
        return instance!!
    }
}
