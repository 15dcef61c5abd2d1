/*
 * Binds a loaded Yandex native ad to the framework's NativeAdView when invoked. The container's
 * existing children are moved into an inflated Yandex layout. Each framework view is mapped onto
 * the Yandex view binder, with throwaway views standing in for any that are absent. The media
 * frame is wrapped in a MediaView in its original position, and the ad is then bound.
 */
package ir.tapsell.mediation.adapter.yandex

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.yandex.mobile.ads.nativeads.MediaView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder

import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

/**
 * Functor that performs native ad rendering.
 */
internal class NativeAdRenderAction(
    private val holder: NativeAdHolder,
    private val adapter: NativeAdAdapter,
    private val activity: Activity,
    private val nativeAdView: NativeAdView,
    private val listener: AdapterAdStateListener.Native
) : () -> Unit {

    override fun invoke() {
        val nativeAd = holder.nativeAd
        // The event listener is attached first, so that events raised once the ad is bound go
        // through NativeEventForwarder.
        nativeAd.setNativeAdEventListener(NativeEventForwarder(listener, adapter))

        val nativeAdLayout = activity.layoutInflater.inflate(R.layout.native_ad_layout, null)
        // The children are copied out first, because removeAllViews would otherwise empty the list
        // the loop reads from.
        val viewsToReAdd = mutableListOf<View>()
        for (i in 0 until nativeAdView.container.childCount) {
            viewsToReAdd.add(nativeAdView.container.getChildAt(i))
        }
        nativeAdView.container.removeAllViews()
        // If the inflated root is not a ViewGroup, the collected children are not re-added, and
        // the container ends up holding only the layout.
        viewsToReAdd.forEach { (nativeAdLayout as? ViewGroup)?.addView(it) }
        nativeAdView.container.addView(nativeAdLayout)

        val builder = NativeAdViewBinder.Builder(nativeAdLayout)
        // A missing title, sponsored, call-to-action or icon view is replaced by a new unattached
        // view, so the builder always receives one of each.
        builder.setTitleView(
            nativeAdView.titleView ?: TextView(adapter.context)
        )
        builder.setSponsoredView(
            nativeAdView.sponsoredView ?: TextView(adapter.context)
        )
        builder.setCallToActionView(
            nativeAdView.ctaButtonView ?: Button(adapter.context)
        )
        builder.setIconView(
            nativeAdView.logoView ?: ImageView(adapter.context)
        )

        // The body view is set only when a description view exists.
        val bodyOk = nativeAdView.descriptionView?.let { builder.setBodyView(it) } != null

        if (!bodyOk) nativeAdView.descriptionView?.visibility = View.INVISIBLE

        // When there is no media view, the new FrameLayout has no parent, so mediaViewResult is
        // null and no media view is bound.
        val mediaViewFrame = nativeAdView.mediaView ?: FrameLayout(adapter.context)
        val mediaView = MediaView(adapter.context)
        // The frame is detached from its parent so MediaView can take it as a child and its place.
        val mediaViewResult = mediaViewFrame.parent?.let { parent ->
            parent as? ViewGroup
        }?.let { parentVg ->
            parentVg to parentVg.indexOfChild(mediaViewFrame).also { parentVg.removeView(mediaViewFrame) }
        }
        // The index is captured before the frame is removed, so the MediaView takes the frame's
        // exact slot. For example, a frame at index 2 leaves the MediaView at index 2.
        if (mediaViewResult != null) {
            mediaView.addView(mediaViewFrame)
            mediaViewResult.first.addView(mediaView, mediaViewResult.second)
            builder.setMediaView(mediaView)
        }

        // One unattached TextView fills the domain, warning and price slots, and one unattached
        // ImageView fills the feedback slot.
        val invisText = TextView(adapter.context)
        val invisImage = ImageView(adapter.context)
        builder.setDomainView(invisText)
        builder.setWarningView(invisText)
        builder.setPriceView(invisText)
        builder.setFeedbackView(invisImage)

        // Binding uses holder.nativeAd, the same instance that received the event listener above.
        holder.nativeAd.bindNativeAd(builder.build())
    }
}
