// Stand-in for the ad-mediation SDK (adapter-facing part): the base of each ad type's adapter,
// which the host asks to request, show and destroy ads by mediation request id.
package ir.tapsell.mediation.adnetwork.adapter

import android.app.Activity
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.adnetwork.AdOptions

abstract class AdNetworkAdapter<R : AdapterRequest>(val type: AdType) {
    abstract fun requestNewAd(request: R, activity: Activity?, listener: AdNetworkRequestListener)
}

abstract class BannerAdapter : AdNetworkAdapter<AdapterRequest.Banner>(AdType.BANNER) {
    abstract fun showAd(id: String, container: BannerContainer, options: AdOptions.Banner?, activity: Activity, listener: AdapterAdStateListener.Banner)
    abstract fun destroyBanner(id: String)
}

abstract class NativeAdapter : AdNetworkAdapter<AdapterRequest.Native>(AdType.NATIVE) {
    abstract fun showAd(id: String, ntvAdView: NativeAdView, options: AdOptions.Native?, activity: Activity, listener: AdapterAdStateListener.Native)
    abstract fun destroyAd(id: String)
}

abstract class InterstitialAdapter : AdNetworkAdapter<AdapterRequest.Interstitial>(AdType.INTERSTITIAL) {
    abstract fun showAd(id: String, options: AdOptions.Interstitial?, activity: Activity, listener: AdapterAdStateListener.Interstitial)
}

abstract class RewardedAdapter : AdNetworkAdapter<AdapterRequest.Rewarded>(AdType.REWARDED) {
    abstract fun showAd(id: String, options: AdOptions.Rewarded?, activity: Activity, listener: AdapterAdStateListener.Rewarded)
}

abstract class AppOpenAdapter : AdNetworkAdapter<AdapterRequest.AppOpen>(AdType.APP_OPEN) {
    abstract fun showAd(id: String, options: AdOptions.AppOpen?, activity: Activity, listener: AdapterAdStateListener.AppOpen)
}
