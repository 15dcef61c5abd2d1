/*
 * Loads Wortise native ads in Google's native ad format and binds them into the host's own views.
 * requestNewAd starts one GoogleNativeAd per mediation request id on the UI executor. showAd
 * subscribes the host listener to that id's click and impression relays and rebuilds the container
 * around a Google NativeAdView. destroyAd releases the ad and empties the container. Map lookups
 * run on the caller's thread, while all view and SDK work is posted to the UI executor.
 */
package ir.tapsell.mediation.adapter.wortise

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.wortise.ads.natives.GoogleNativeAd
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.ad.views.ntv.NativeAdViewContainer
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.adnetwork.adapter.NativeAdapter
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.rx.PublishRelay
import ir.tapsell.utils.common.rx.justDo
import com.google.android.gms.ads.nativead.NativeAdView as GoogleNativeAdView

/**
 * The native adapter. Loaded ads and their event relays are keyed by mediation request id; the
 * holder resolves the network names of a response's ad sources.
 */
class MediationInfoAwareAdapter internal constructor(
    adapter: MediationInfoHolder,
    private val context: Context
) : NativeAdapter() {
    internal val mediationInfoHolder = adapter

    // WortiseNativeListener fills these; showAd and destroyAd read them by request id.
    val nativeAds = mutableMapOf<String, NativeAd>()
    val clickSubjects = mutableMapOf<String, PublishRelay<Boolean>>()
    val impressionSubjects = mutableMapOf<String, PublishRelay<Boolean>>()
    /**
     * Remembered per id so that destroyAd can empty the host's container; only showAd fills it.
     */
    private val containers = mutableMapOf<String, NativeAdViewContainer>()

    override fun requestNewAd(
        request: AdapterRequest.Native,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        request.mediationRequestIds.forEach { id ->
            uiExecutor {
                // A load without an activity falls back to the adapter's context.
                GoogleNativeAd(activity ?: context, request.zoneId, WortiseNativeListener(this, id, listener)).load()
            }
        }
    }

    override fun showAd(
        id: String,
        ntvAdView: NativeAdView,
        options: AdOptions.Native?,
        activity: Activity,
        listener: AdapterAdStateListener.Native
    ) {
        // An unknown id throws before any relay or container entry is made.
        val ad = nativeAds[id] ?: throw AdNotFoundException(AdNetwork.Name.Wortise, AdType.NATIVE, id)
        // fetchOrCreate makes the id's relay if none exists yet, so the subscription is in place
        // whichever side reaches the relay first.
        clickSubjects.fetchOrCreate(id).justDo { listener.onAdClicked() }
        impressionSubjects.fetchOrCreate(id).justDo { listener.onAdImpression() }
        containers[id] = ntvAdView.container
        uiExecutor {
            // The publisher's views move into Google's ad view, which binds the ad to them.
            val container = ntvAdView.container
            val adView = GoogleNativeAdView(activity)
            // The children are listed before removeAllViews, which would leave nothing to list.
            // Each view must also have left its old parent before addView, or Android throws.
            val children = (0 until container.childCount).map { container.getChildAt(it) }
            container.removeAllViews()
            children.forEach { adView.addView(it) }
            // The asset views are registered before setNativeAd, which binds the ad to the views
            // set at that moment.
            adView.headlineView = ntvAdView.titleView
            adView.bodyView = ntvAdView.descriptionView
            adView.callToActionView = ntvAdView.ctaButtonView
            adView.iconView = ntvAdView.logoView
            // The container ends with a single child, the Google view, which now holds the
            // publisher's former children.
            container.addView(adView)
            adView.setNativeAd(ad)
        }
    }

    override fun destroyAd(id: String) {
        // The ad leaves the map at once, so a second destroy for the same id throws.
        val ad = nativeAds.remove(id)
            ?: throw AdNotFoundException(AdNetwork.Name.Wortise, AdType.NATIVE, id, ErrorStage.DESTROY)
        uiExecutor { ad.destroy() }
        // An ad that was never shown has no container entry, so no views are cleared.
        containers.remove(id)?.also { uiExecutor { it.removeAllViews() } }
    }
}
