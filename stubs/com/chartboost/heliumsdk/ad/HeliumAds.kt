// Stand-in for the Chartboost Mediation (Helium) SDK's ads: not rebuilt. A load answers from the
// main looper with a winning bid for the placement (partner chartboost, a price drawn per fill
// between 0.01 and 2 unless a test's own call set HeliumSdk.bidPrice), or
// the error a test's own call set. A fullscreen show reports shown, impression (and reward) then
// close, or the show error a test's own call set. The banner is a real View: attached to a window
// it records an impression, a click on it reports a click.
package com.chartboost.heliumsdk.ad

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.chartboost.heliumsdk.HeliumSdk
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

interface HeliumBannerAdListener {
    fun onAdCached(placementName: String, loadId: String, winningBidInfo: Map<String, String>, error: ChartboostMediationAdException?)
    fun onAdClicked(placementName: String)
    fun onAdImpressionRecorded(placementName: String)
}

interface HeliumFullscreenAdListener {
    fun onAdCached(placementName: String, loadId: String, winningBidInfo: Map<String, String>, error: ChartboostMediationAdException?)
    fun onAdClicked(placementName: String)
    fun onAdClosed(placementName: String, error: ChartboostMediationAdException?)
    fun onAdImpressionRecorded(placementName: String)
    fun onAdRewarded(placementName: String)
    fun onAdShown(placementName: String, error: ChartboostMediationAdException?)
}

private fun cache(placement: String, onCached: (String, Map<String, String>, ChartboostMediationAdException?) -> Unit) {
    val loadId = UUID.randomUUID().toString()
    val error = HeliumSdk.nextLoadError?.let { ChartboostMediationAdException(it) }
    HeliumSdk.nextLoadError = null
    val bid = if (error != null) emptyMap() else
        listOfNotNull("partner_id" to "chartboost", "auction_id" to loadId,
            (if (HeliumSdk.bidPriceSet) HeliumSdk.bidPrice else "%.4f".format(Locale.US, Random.nextDouble(0.01, 2.0)))?.let { "price" to it }).toMap()
    HeliumSdk.post { onCached(loadId, bid, error) }
}

class HeliumBannerAd(
    context: Context,
    private val placementName: String,
    private val size: HeliumBannerSize,
    private var listener: HeliumBannerAdListener?
) : FrameLayout(context) {

    class HeliumBannerSize(val width: Int, val height: Int) {
        companion object {
            val STANDARD = HeliumBannerSize(320, 50)
            val MEDIUM = HeliumBannerSize(300, 250)
            val LEADERBOARD = HeliumBannerSize(728, 90)
            fun bannerSize(width: Int, height: Int) = HeliumBannerSize(width, height)
            fun adaptive2x1(width: Int) = HeliumBannerSize(width, width / 2)
        }
    }

    init {
        setOnClickListener { listener?.onAdClicked(placementName) }
    }

    fun load() {
        cache(placementName) { loadId, bid, error ->
            if (error == null) {
                val density = resources.displayMetrics.density
                layoutParams = LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
                addView(TextView(context).apply { text = "$placementName ${size.width}x${size.height}" })
            }
            listener?.onAdCached(placementName, loadId, bid, error)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (childCount > 0) listener?.onAdImpressionRecorded(placementName)
    }

    fun clearAd() = removeAllViews()

    fun destroy() {
        listener = null
    }
}

abstract class HeliumFullscreenAd(private val placementName: String, private val listener: HeliumFullscreenAdListener) {
    protected abstract val rewarded: Boolean

    fun load() {
        cache(placementName) { loadId, bid, error -> listener.onAdCached(placementName, loadId, bid, error) }
    }

    /**
     * No screen is shown: shown, impression, reward and close all fire in one main-looper turn,
     * and onAdClicked is never called; the SDK shows the ad in its own activity and reports close
     * only when the user closes it.
     */
    fun show() {
        val error = HeliumSdk.nextShowError?.let { ChartboostMediationAdException(it) }
        HeliumSdk.nextShowError = null
        HeliumSdk.post {
            listener.onAdShown(placementName, error)
            if (error == null) {
                listener.onAdImpressionRecorded(placementName)
                if (rewarded) listener.onAdRewarded(placementName)
                listener.onAdClosed(placementName, null)
            }
        }
    }
}

class HeliumInterstitialAd(context: Context, placementName: String, listener: HeliumFullscreenAdListener) :
    HeliumFullscreenAd(placementName, listener) {
    override val rewarded = false
}

class HeliumRewardedAd(context: Context, placementName: String, listener: HeliumFullscreenAdListener) :
    HeliumFullscreenAd(placementName, listener) {
    override val rewarded = true
}
