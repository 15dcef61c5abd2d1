// Stand-in for the Yandex Mobile Ads SDK's banner: not rebuilt. BannerAdView is a real View; a
// load fills it from the main looper with a view of the ad unit and size (see MobileAds); attached
// to a window it reports an impression, a click on it reports a click.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds

interface BannerAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: AdRequestError)
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onImpression(impressionData: ImpressionData?)
}

class BannerAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        fun fixedSize(context: Context, width: Int, height: Int) = BannerAdSize(width, height)
        /**
         * The height is fixed at 50 here; the real SDK works out a sticky banner's height from the
         * width and the device.
         */
        fun stickySize(context: Context, width: Int) = BannerAdSize(width, 50)
    }
}

class BannerAdView(context: Context) : FrameLayout(context) {
    private var adUnitId = ""
    private var size: BannerAdSize? = null
    private var listener: BannerAdEventListener? = null

    init {
        setOnClickListener { listener?.onAdClicked() }
    }

    fun setAdUnitId(adUnitId: String) { this.adUnitId = adUnitId }
    fun setAdSize(size: BannerAdSize) { this.size = size }
    fun setBannerAdEventListener(listener: BannerAdEventListener?) { this.listener = listener }

    fun loadAd(request: AdRequest) {
        val error = MobileAds.takeLoadError()
        val size = checkNotNull(size) { "No ad size set" }
        MobileAds.post {
            if (error != null) return@post listener?.onAdFailedToLoad(error) ?: Unit
            val density = resources.displayMetrics.density
            layoutParams = LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
            addView(TextView(context).apply { text = "$adUnitId ${size.width}x${size.height}" })
            listener?.onAdLoaded()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reported on attach here; the real SDK reports an impression only once the ad has been
        // visible on screen.
        if (childCount > 0) listener?.onImpression(ImpressionData())
    }

    fun destroy() {
        listener = null
        removeAllViews()
    }
}
