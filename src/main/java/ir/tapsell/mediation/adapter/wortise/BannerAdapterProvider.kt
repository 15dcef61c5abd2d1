package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.utils.common.di.Provider

// Holds the shared banner adapter once it has been created.
internal object BannerAdapterProvider :
    Provider<WortiseBannerAdapter> {
    /**
     * Stays null until AdapterFactoryImpl first builds the adapter.
     */
    var instance: WortiseBannerAdapter? = null
}
