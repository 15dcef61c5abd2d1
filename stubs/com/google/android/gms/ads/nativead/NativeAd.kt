// Stand-in for Google Mobile Ads' native ad: its headline and response info; the NativeAdView
// showing it reports its impression and taps to the loader that made it, until it is destroyed.
package com.google.android.gms.ads.nativead

import com.google.android.gms.ads.ResponseInfo

class NativeAd internal constructor(
    val headline: String,
    val responseInfo: ResponseInfo?,
    private val clicked: () -> Unit,
    private val shown: () -> Unit,
) {
    private var destroyed = false

    internal fun click() {
        if (!destroyed) clicked()
    }

    internal fun impression() {
        if (!destroyed) shown()
    }

    fun destroy() {
        destroyed = true
    }
}
