package ir.tapsell.mediation.adapter.yandex

import com.yandex.mobile.ads.nativeads.NativeAd

/**
 * A loaded native ad, kept under its mediation request id until shown or destroyed.
 */
internal class NativeAdHolder(val nativeAd: NativeAd)
