/*
 * Loads and shows AppLovin native ads for the mediation layer, keyed by mediation request id.
 * requestNewAd starts one loader per id on the UI thread, and NativeAdLoadListener stores each
 * loaded ad in loadedAds. showAd looks up that entry and records the publisher's container. On the
 * UI thread it then moves the publisher's views into an inflated layout, binds them by view id and
 * renders. destroyAd removes the entries from both maps, destroys the ad and empties the
 * container. Calls must follow the order request, load success, show, destroy; showing or
 * destroying an unknown id throws AdNotFoundException.
 */
package ir.tapsell.mediation.adapter.applovin

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.ad.views.ntv.NativeAdViewContainer
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.adnetwork.adapter.NativeAdapter
import ir.tapsell.mediation.adnetwork.adapter.RevenuePrecisionType

class ApplovinNativeAdapter(
    val context: Context,
    val infoAdapter: InfoAdapter
) : NativeAdapter() {
    /**
     * Written by NativeAdLoadListener from the CPU executor and read by showAd and destroyAd; each
     * value keeps the ad together with the loader that produced it.
     */
    val loadedAds = mutableMapOf<String, ApplovinNativeAd>()

    override fun destroyAd(id: String) {
        // A second destroyAd for the same id throws, because the first call already removed the
        // entry.
        val destroyable = loadedAds.remove(id) ?: throw AdNotFoundException(
            AdNetwork.Name.Applovin, type, id, ErrorStage.DESTROY
        )
        uiExecutor { destroyable.loader.destroy(destroyable.ad) }
        // A container exists only if showAd ran for this id, so an ad that was loaded but never
        // shown has no views to clear.
        adContainers.remove(id)?.also {
            uiExecutor { it.removeAllViews() }
        }
    }

    override fun requestNewAd(
        request: AdapterRequest.Native,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        // Each id gets its own independent loader; three ids start three loads, and each reports
        // success or failure on its own.
        request.mediationRequestIds.forEach { requestId ->
            uiExecutor {
                // Falls back to the adapter's context when no activity is given.
                val loader = MaxNativeAdLoader(request.zoneId, activity ?: context)
                loader.setNativeAdListener(NativeAdLoadListener(this, requestId, loader, listener))
                loader.loadAd()
            }
        }
    }

    private val adContainers = mutableMapOf<String, NativeAdViewContainer>()

    override fun showAd(
        id: String,
        ntvAdView: NativeAdView,
        options: AdOptions.Native?,
        activity: Activity,
        stateListener: AdapterAdStateListener.Native,
    ) {
        val loadedAd = loadedAds[id]
            ?: throw AdNotFoundException(AdNetwork.Name.Applovin, type, id)
        // Recorded before rendering is scheduled, so destroyAd can clear the container even if
        // rendering fails.
        adContainers[id] = ntvAdView.container
        uiExecutor { inflateAndRender(loadedAd, activity, ntvAdView, stateListener) }
    }

    private fun inflateAndRender(
        loadedAd: ApplovinNativeAdapter.ApplovinNativeAd,
        activity: Activity,
        ntvAdView: NativeAdView,
        stateListener: AdapterAdStateListener.Native,
    ) {
        val adLoader = loadedAd.loader
        // Replaces the NativeAdLoadListener set at request time, so from here on this loader only
        // forwards clicks.
        adLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdClicked(ad: MaxAd) {
                cpuExecutor { stateListener.onAdClicked() }
            }
        })
        // Every revenue callback on this loader reports both a paid event and an impression.
        adLoader.setRevenueListener { maxAd ->
            publishRevenue(stateListener, loadedAd, this, maxAd)
        }
        val maxNativeAdView: MaxNativeAdView?
        val rootView: View = activity.layoutInflater.inflate(R.layout.native_ad_layout, null)

        // Move the publisher's views into the inflated layout so the binder can find them by id
        val children = ntvAdView.container.childCount
        val publisherViews: MutableList<View> = mutableListOf()
        for (i in 0 until children) {
            publisherViews.add(ntvAdView.container.getChildAt(i))
        }
        ntvAdView.container.removeAllViews()
        // all() is false only when the inflated root is not a ViewGroup; with zero publisher views
        // it is true.
        val added = publisherViews.all { view ->
            val rootGroup = rootView as? ViewGroup ?: return@all false
            rootGroup.addView(view)
            true
        }
        if (added) {
            // The binder looks views up by id inside rootView, so each publisher view needs an id;
            // views that are null are left unbound.
            val builder = MaxNativeAdViewBinder.Builder(rootView)
            ntvAdView.logoView?.also { builder.setIconImageViewId(it.id) }
            ntvAdView.titleView?.also { builder.setTitleTextViewId(it.id) }
            ntvAdView.descriptionView?.also { builder.setBodyTextViewId(it.id) }
            ntvAdView.mediaView?.also { builder.setMediaContentViewGroupId(it.id) }
            ntvAdView.ctaButtonView?.also { builder.setCallToActionButtonId(it.id) }
            ntvAdView.sponsoredView?.also { builder.setAdvertiserTextViewId(it.id) }
            val maxBinder = builder.build()
            maxNativeAdView = MaxNativeAdView(maxBinder, context)
            ntvAdView.container.addView(maxNativeAdView)
        } else {
            maxNativeAdView = null
        }
        if (maxNativeAdView != null) {
            adLoader.render(maxNativeAdView, loadedAd.ad)
        } else {
            // Rendering is skipped, and the failure goes to the state listener instead of
            // throwing.
            stateListener.onAdFailed("Internal error: Could not create native ad view.")
        }
    }

    /**
     * Revenue and precision are read from the stored loadedAd.ad, not from the maxAd argument.
     */
    private fun publishRevenue(
        stateListener: AdapterAdStateListener.Native,
        loadedAd: ApplovinNativeAdapter.ApplovinNativeAd,
        self: ApplovinNativeAdapter,
        maxAd: MaxAd
    ) {
        cpuExecutor {
            val revenue = loadedAd.ad.revenue
            // Maps the precision directly with no component check, unlike AdRevenueListener; for
            // example, "publisher_defined" gives PUBLISHER_PROVIDED.
            val precision = when (loadedAd.ad.revenuePrecision) {
                "estimated" -> RevenuePrecisionType.ESTIMATED
                "exact" -> RevenuePrecisionType.PRECISE
                "publisher_defined" -> RevenuePrecisionType.PUBLISHER_PROVIDED
                else -> RevenuePrecisionType.UNKNOWN
            }
            stateListener.onPaidEvent(AdRevenue(revenue, precision, "USD"))
            stateListener.onAdImpression()
        }
    }

    /**
     * Keeps the loader with its ad because render and destroy must be called on the loader that
     * loaded that ad.
     */
    data class ApplovinNativeAd(
        val loader: MaxNativeAdLoader,
        val ad: MaxAd
    )
}
