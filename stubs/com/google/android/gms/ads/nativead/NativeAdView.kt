// Stand-in for Google Mobile Ads' native ad view: a FrameLayout that writes the ad's headline into
// its headline view, reports the impression from the main looper and a tap on it or its asset
// views as a click.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null

    fun setNativeAd(ad: NativeAd) {
        (headlineView as? TextView)?.text = ad.headline
        listOfNotNull(this, headlineView, bodyView, callToActionView, iconView)
            .forEach { it.setOnClickListener { ad.click() } }
        // The impression fires on the next main-looper turn whether or not the view ever reaches
        // the screen; the SDK waits until the ad is shown.
        Handler(Looper.getMainLooper()).post { ad.impression() }
    }
}
