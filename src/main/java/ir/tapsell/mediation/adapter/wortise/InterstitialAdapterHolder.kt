package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.utils.common.di.Provider

// Holds the shared interstitial adapter once it has been created.
internal object InterstitialAdapterHolder :
    Provider<WortiseInterstitialAdapter> {
    /**
     * Stays null until AdapterFactoryImpl first builds the adapter.
     */
    var instance: WortiseInterstitialAdapter? = null
}
