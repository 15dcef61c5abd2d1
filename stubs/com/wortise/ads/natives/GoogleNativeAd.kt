// Stand-in for the Wortise ads SDK's native ad loader: a load fills from the main looper (unless a
// test made it fail) with a Google NativeAd headed by the ad unit id, whose shown view reports
// impression and taps back here.
package com.wortise.ads.natives

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.wortise.ads.AdError
import com.wortise.ads.WortiseSdk

class GoogleNativeAd(val context: Context, val adUnitId: String, private val listener: Listener) {

    fun load() = WortiseSdk.load({ listener.onNativeFailedToLoad(this, it) }) {
        val ad = NativeAd(adUnitId, WortiseSdk.takeResponseInfo(),
            { listener.onNativeClicked(this) }, { listener.onNativeImpression(this) })
        listener.onNativeLoaded(this, ad)
    }

    interface Listener {
        fun onNativeClicked(ad: GoogleNativeAd)
        fun onNativeFailedToLoad(ad: GoogleNativeAd, error: AdError)
        fun onNativeImpression(ad: GoogleNativeAd)
        fun onNativeLoaded(ad: GoogleNativeAd, nativeAd: NativeAd)
    }
}
