/*
 * Lets the mediation layer load, show and destroy Yandex banners. requestNewAd builds and loads
 * one view per request id on the UI thread. The event forwarder then records each loaded view and
 * its later events in the three maps, which the other methods read. showAd and destroyBanner work
 * only for an id whose load has already been recorded and that has not been destroyed. Before
 * that, or afterwards, both throw AdNotFoundException.
 */
package ir.tapsell.mediation.adapter.yandex

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest

import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.rx.BehaviorRelay
import ir.tapsell.utils.common.rx.justDo

/**
 * The Yandex banner adapter. Loaded banners, clicks and impressions are keyed by mediation request
 * id; the forwarder's tasks fill the relays and showAd subscribes the shown banner's listener.
 */
class YandexBannerHolder(private val context: Context) : BannerAdapter() {

    /**
     * Keeps the loaded view together with the size it was requested at.
     */
    data class BannerEntry(val view: BannerAdView, val size: BannerAdSize)

    /**
     * Keyed by mediation request id. A missing entry is what makes showAd and destroyBanner throw,
     * and destroyBanner removes the entry so a second destroy of the same id throws too.
     */
    internal val banners = mutableMapOf<String, BannerEntry>()
    /**
     * Read through fetchOrCreate in showAd, so a listener can be attached by id whether or not an
     * event has been recorded yet. Cleared per id by destroyBanner.
     */
    internal val clicks = mutableMapOf<String, BehaviorRelay<Boolean>>()
    internal val impressions = mutableMapOf<String, BehaviorRelay<Boolean>>()

    override fun requestNewAd(request: AdapterRequest.Banner, activity: Activity?, listener: AdNetworkRequestListener) {
        // One BannerAdView per mediation request id; it is stored only once it has loaded.
        request.mediationRequestIds.forEach { id ->
            uiExecutor {
                // The activity is used as the view's context when one is given, otherwise the
                // holder's context. The size is then resolved from whichever context the view got.
                val view = BannerAdView(activity ?: context)
                // For a fixed size the enum name is split on underscores. A name such as
                // BANNER_320_50 would give the parts BANNER, 320 and 50, and so fixedSize(320,
                // 50).
                val size = resolveSize(view.context, request.bannerSize)
                view.setAdUnitId(request.zoneId)
                view.setAdSize(size)
                // The forwarder gets the holder, id, view and size so that it can file the entry
                // and the events under this same id.
                view.setBannerAdEventListener(BannerEventForwarder(this, id, view, size, listener))
                view.loadAd(AdRequest.Builder().build())
            }
        }
    }

    override fun showAd(
        id: String,
        container: BannerContainer,
        options: AdOptions.Banner?,
        activity: Activity,
        listener: AdapterAdStateListener.Banner
    ) {
        // Throws when the id never finished loading or was already destroyed, before any listener
        // is attached.
        val entry = banners[id] ?: throw AdNotFoundException(AdNetwork.Name.Yandex, type, id)
        clicks.fetchOrCreate(id).justDo { listener.onAdClicked() }
        impressions.fetchOrCreate(id).justDo { listener.onAdImpression() }
        // The view is attached on the UI thread, after the listener subscriptions, so events
        // recorded before attaching still reach the listener.
        uiExecutor { container.addView(entry.view) }
    }

    override fun destroyBanner(id: String) {
        // The error carries ErrorStage.DESTROY, so the mediation layer can tell a failed destroy
        // from a failed show.
        val entry = banners.remove(id)
            ?: throw AdNotFoundException(AdNetwork.Name.Yandex, type, id, ErrorStage.DESTROY)
        clicks.remove(id)
        impressions.remove(id)
        uiExecutor {
            (entry.view.parent as? ViewGroup)?.removeView(entry.view)
            entry.view.destroy()
        }
    }

    /** BANNER_<width>_<height> gives a fixed size; the adaptive banner is sticky at 320 wide. */
    private fun resolveSize(context: Context, size: BannerSize): BannerAdSize =
        if (size == BannerSize.BANNER_ADAPTIVE) BannerAdSize.stickySize(context, 320)
        else size.name.split('_').let { BannerAdSize.fixedSize(context, it[1].toInt(), it[2].toInt()) }
}
