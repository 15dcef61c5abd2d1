// Stand-in for the Yandex Mobile Ads SDK's native ads: not rebuilt. A load answers from the main
// looper with an ad made from the ad unit (see MobileAds). Binding writes the ad's texts into the
// bound views and its media into the MediaView; the root reports an impression once attached to a
// window, a click on the root or the call-to-action reports a click.
package com.yandex.mobile.ads.nativeads

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds

interface NativeAdLoadListener {
    fun onAdLoaded(nativeAd: NativeAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface NativeAdEventListener {
    fun onAdClicked()
    fun onImpression(impressionData: ImpressionData?)
}

class NativeAdRequestConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = NativeAdRequestConfiguration(adUnitId)
    }
}

class NativeAdLoader(private val context: Context) {
    private var listener: NativeAdLoadListener? = null

    fun setNativeAdLoadListener(listener: NativeAdLoadListener?) { this.listener = listener }

    fun loadAd(configuration: NativeAdRequestConfiguration) {
        val error = MobileAds.takeLoadError()
        MobileAds.post {
            if (error != null) listener?.onAdFailedToLoad(error) else listener?.onAdLoaded(NativeAd(configuration.adUnitId))
        }
    }
}

class MediaView(context: Context) : FrameLayout(context)

class NativeAdViewBinder private constructor(val root: View, val views: Map<String, View>) {
    class Builder(private val root: View) {
        private val views = mutableMapOf<String, View>()
        private fun set(name: String, view: View) = apply { views[name] = view }

        fun setTitleView(view: TextView) = set("title", view)
        fun setBodyView(view: TextView) = set("body", view)
        fun setSponsoredView(view: TextView) = set("sponsored", view)
        fun setCallToActionView(view: TextView) = set("cta", view)
        fun setDomainView(view: TextView) = set("domain", view)
        fun setWarningView(view: TextView) = set("warning", view)
        fun setPriceView(view: TextView) = set("price", view)
        fun setIconView(view: ImageView) = set("icon", view)
        fun setFeedbackView(view: ImageView) = set("feedback", view)
        fun setMediaView(view: MediaView) = set("media", view)
        fun build() = NativeAdViewBinder(root, views.toMap())
    }
}

class NativeAd internal constructor(private val adUnitId: String) {
    private var listener: NativeAdEventListener? = null
    private var impressed = false

    fun setNativeAdEventListener(listener: NativeAdEventListener?) { this.listener = listener }

    /**
     * Binds whatever views were set, checks none of them and never fails, whereas the SDK's
     * bindNativeAd throws NativeAdException when the binder lacks views it requires.
     */
    fun bindNativeAd(binder: NativeAdViewBinder) {
        // The texts are fixed and made from the ad unit id, and the warning and price views are
        // left empty, whereas the SDK fills them from the ad it served.
        val texts = mapOf("title" to "Ad $adUnitId", "body" to "About $adUnitId", "sponsored" to "Sponsored",
            "cta" to "Open", "domain" to "example.com", "warning" to "", "price" to "")
        binder.views.forEach { (name, view) ->
            when (view) {
                is TextView -> texts[name]?.let { view.text = it }
                is ImageView -> view.setImageDrawable(ColorDrawable(Color.GRAY))
                is MediaView -> view.addView(ImageView(view.context).apply { setImageDrawable(ColorDrawable(Color.BLUE)) })
            }
        }
        val click = View.OnClickListener { listener?.onAdClicked() }
        binder.root.setOnClickListener(click)
        binder.views["cta"]?.setOnClickListener(click)
        val impression = { if (!impressed) { impressed = true; listener?.onImpression(ImpressionData()) } }
        if (binder.root.isAttachedToWindow) impression()
        else binder.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = impression()
            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}
