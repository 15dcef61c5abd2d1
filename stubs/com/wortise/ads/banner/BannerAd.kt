// Stand-in for the Wortise ads SDK's banner: a plain FrameLayout that a load sizes to its AdSize
// (from the main looper, unless a test made the load fail); a tap on it reports a click.
package com.wortise.ads.banner

import android.content.Context
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import com.wortise.ads.AdError
import com.wortise.ads.AdSize
import com.wortise.ads.WortiseSdk

class BannerAd(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSize: AdSize = AdSize.MATCH_VIEW
    var listener: Listener? = null

    /**
     * Always fills unless a test made it fail, and adds no ad content; the real SDK requests and
     * draws a banner.
     */
    fun loadAd() = WortiseSdk.load({ listener?.onBannerFailedToLoad(this, it) }) {
        val density = resources.displayMetrics.density
        fun px(dp: Int) = if (dp < 0) LayoutParams.MATCH_PARENT else (dp * density).toInt()
        layoutParams = LayoutParams(px(adSize.width), px(adSize.height))
        contentDescription = adUnitId
        setOnClickListener { listener?.onBannerClicked(this) }
        listener?.onBannerLoaded(this)
    }

    fun destroy() {
        listener = null
        setOnClickListener(null)
    }

    interface Listener {
        fun onBannerClicked(ad: BannerAd)
        fun onBannerFailedToLoad(ad: BannerAd, error: AdError)
        fun onBannerLoaded(ad: BannerAd)
    }
}
