package ir.tapsell.mediation.adapter.fyber

import ir.tapsell.utils.common.di.Provider

object FyberInterstitialAdapterProvider : Provider<FyberInterstitialAdapter> {
    /**
     * Holds one shared adapter and stays null until something assigns it.
     */
    var instance: FyberInterstitialAdapter? = null

}
