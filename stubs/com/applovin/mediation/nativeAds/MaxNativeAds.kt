// Stand-in for the AppLovin MAX SDK's native ads: not rebuilt. A load answers from the main looper
// with an ad for the ad unit (AppLovinSdk's revenue, or one drawn between 0.001 and 0.05, and its
// precision; a waterfall of one network, "AppLovin"), or fails with the error a test's own call set. render makes each bound view report
// a click and then pays the ad's revenue; destroy drops the listeners.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxNetworkResponse
import com.applovin.mediation.MaxNetworkResponse.LoadState
import com.applovin.mediation.MaxWaterfall
import com.applovin.sdk.AppLovinSdk
import kotlin.random.Random

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
}

class MaxNativeAdLoader(private val adUnitId: String, context: Context) {
    private var listener: MaxNativeAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null

    fun setNativeAdListener(listener: MaxNativeAdListener) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    fun loadAd() {
        val start = SystemClock.uptimeMillis()
        val error = AppLovinSdk.nextLoadError
        AppLovinSdk.nextLoadError = null
        AppLovinSdk.post {
            val latency = SystemClock.uptimeMillis() - start
            if (error == null) {
                val waterfall = MaxWaterfall(listOf(MaxNetworkResponse(NETWORK, LoadState.LOADED, latency, null)))
                listener?.onNativeAdLoaded(null, MaxAd(adUnitId, AppLovinSdk.revenue ?: Random.nextDouble(0.001, 0.05), AppLovinSdk.revenuePrecision, waterfall))
            } else {
                val waterfall = MaxWaterfall(listOf(MaxNetworkResponse(NETWORK, LoadState.FAILED, latency, error)))
                listener?.onNativeAdLoadFailed(adUnitId, error.copy(waterfall = waterfall))
            }
        }
    }

    fun render(view: MaxNativeAdView, ad: MaxAd): Boolean {
        view.binder.viewIds.forEach { id ->
            view.findViewById<View>(id)?.setOnClickListener { listener?.onNativeAdClicked(ad) }
        }
        AppLovinSdk.post { revenueListener?.onAdRevenuePaid(ad) }
        return true
    }

    /**
     * The ad argument is ignored, and the loader's listeners are dropped instead; in the SDK this
     * call destroys only the given ad and leaves the loader and its listeners in use.
     */
    fun destroy(ad: MaxAd) {
        listener = null
        revenueListener = null
    }

    private companion object {
        const val NETWORK = "AppLovin"
    }
}

/** The ad's view: holds the binder's main view. */
class MaxNativeAdView(val binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    init {
        addView(binder.mainView)
    }
}

/** The main view and the ids of the views in it that show the ad's parts. */
class MaxNativeAdViewBinder private constructor(val mainView: View, val viewIds: List<Int>) {
    class Builder(private val mainView: View) {
        private val ids = mutableListOf<Int>()

        fun setIconImageViewId(id: Int) = apply { ids += id }
        fun setTitleTextViewId(id: Int) = apply { ids += id }
        fun setBodyTextViewId(id: Int) = apply { ids += id }
        fun setMediaContentViewGroupId(id: Int) = apply { ids += id }
        fun setCallToActionButtonId(id: Int) = apply { ids += id }
        fun setAdvertiserTextViewId(id: Int) = apply { ids += id }
        fun build() = MaxNativeAdViewBinder(mainView, ids)
    }
}
