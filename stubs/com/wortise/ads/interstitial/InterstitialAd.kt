// Stand-in for the Wortise ads SDK's interstitial: a load fills from the main looper (unless a
// test made it fail); a show reports shown then dismissed; click() is a user's tap on the shown ad.
package com.wortise.ads.interstitial

import android.content.Context
import com.wortise.ads.AdError
import com.wortise.ads.WortiseSdk

class InterstitialAd(val context: Context, val adUnitId: String) {
    var listener: Listener? = null

    fun loadAd() = WortiseSdk.load({ listener?.onInterstitialFailedToLoad(this, it) }) {
        listener?.onInterstitialLoaded(this)
    }

    /**
     * Nothing is displayed and the ad is dismissed at once here; the real SDK shows the ad until
     * the user closes it.
     */
    fun showAd() = WortiseSdk.post {
        listener?.onInterstitialShown(this)
        listener?.onInterstitialDismissed(this)
    }

    fun click() = listener?.onInterstitialClicked(this)

    interface Listener {
        fun onInterstitialClicked(ad: InterstitialAd)
        fun onInterstitialDismissed(ad: InterstitialAd)
        fun onInterstitialFailedToLoad(ad: InterstitialAd, error: AdError)
        fun onInterstitialLoaded(ad: InterstitialAd)
        fun onInterstitialShown(ad: InterstitialAd)
    }
}
