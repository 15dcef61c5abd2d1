// Stand-in for the ad-mediation SDK (adapter-facing part): what an adapter reports about a shown
// ad, per ad type.
package ir.tapsell.mediation.adnetwork.adapter

import ir.tapsell.mediation.ad.show.AdShowCompletionState

interface AdapterAdStateListener {
    fun onAdImpression()
    fun onAdClicked()
    fun onAdFailed(message: String)
    fun onPaidEvent(revenue: AdRevenue)

    interface ClosableAdStateListener : AdapterAdStateListener {
        fun onAdClosed(completionState: AdShowCompletionState)
    }

    interface Banner : AdapterAdStateListener
    interface Native : AdapterAdStateListener
    interface Interstitial : ClosableAdStateListener
    interface AppOpen : ClosableAdStateListener
    interface Rewarded : ClosableAdStateListener {
        fun onRewarded()
    }
}
