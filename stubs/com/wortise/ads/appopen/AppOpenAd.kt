// Stand-in for the Wortise ads SDK's app-open ad: a load fills from the main looper (unless a test
// made it fail); a show reports shown then dismissed; click() is a user's tap on the shown ad.
package com.wortise.ads.appopen

import android.content.Context
import com.wortise.ads.AdError
import com.wortise.ads.WortiseSdk

class AppOpenAd(val context: Context, val adUnitId: String) {
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun loadAd() = WortiseSdk.load({ listener?.onAppOpenFailedToLoad(this, it) }) {
        listener?.onAppOpenLoaded(this)
    }

    /**
     * Nothing is displayed and the ad is dismissed at once here; the real SDK shows the ad until
     * the user closes it.
     */
    fun showAd() = WortiseSdk.post {
        listener?.onAppOpenShown(this)
        listener?.onAppOpenDismissed(this)
    }

    fun click() = listener?.onAppOpenClicked(this)

    interface Listener {
        fun onAppOpenClicked(ad: AppOpenAd)
        fun onAppOpenDismissed(ad: AppOpenAd)
        fun onAppOpenFailedToLoad(ad: AppOpenAd, error: AdError)
        fun onAppOpenLoaded(ad: AppOpenAd)
        fun onAppOpenShown(ad: AppOpenAd)
    }
}
