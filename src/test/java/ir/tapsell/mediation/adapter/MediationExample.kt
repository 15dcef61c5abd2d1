/*
 * Runs each network's adapters end to end under Robolectric in the way the mediation SDK would.
 * Host builds and registers the network's component and initializes it. For every adapter in the
 * returned registry it then requests one ad, shows and destroys that ad if it filled, and finally
 * sets user consent. Every listener callback becomes one line logged under the "Mediation" tag,
 * which MediationExample prints to standard output and the adapter tests read back with ShadowLog.
 * Each step ends with idle() so that callbacks posted to the main looper have arrived before the
 * next step starts.
 */
package ir.tapsell.mediation.adapter

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ir.tapsell.di.CoreComponent
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.ad.views.ntv.NativeAdViewContainer
import ir.tapsell.mediation.adapter.applovin.ApplovinInitializer
import ir.tapsell.mediation.adapter.chartboost.ChartboostInitializer
import ir.tapsell.mediation.adapter.chartboost.gdpr.ChartboostGdprManager
import ir.tapsell.mediation.adapter.fyber.FyberInitializer
import ir.tapsell.mediation.adapter.unityads.UnityAdsInitializer
import ir.tapsell.mediation.adapter.unityads.gdpr.UnityAdsGdprManager
import ir.tapsell.mediation.adapter.wortise.WortiseInitializer
import ir.tapsell.mediation.adapter.wortise.gdpr.WortiseGdprManager
import ir.tapsell.mediation.adapter.yandex.YandexInitializer
import ir.tapsell.mediation.adnetwork.adapter.AdNetworkAdapter
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.AppOpenAdapter
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.InterstitialAdapter
import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter
import ir.tapsell.mediation.adnetwork.adapter.NativeAdapter
import ir.tapsell.mediation.adnetwork.adapter.RewardedAdapter
import ir.tapsell.mediation.adnetwork.adapter.init.AdNetworkInitializationListener
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterComponent
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.di.MediatorComponent
import ir.tapsell.mediation.gdpr.AdapterGdprManager
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The mediation example: plays the mediation SDK's part for each network (one method a network)
 * and prints the Android log, where the host writes what the listeners receive (tag "Mediation").
 *   mvn -B test -Dtest=MediationExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class MediationExample {
    @Before
    fun printLog() {
        // ShadowLog then echoes every log line to standard output as it is written, so each run
        // prints the listeners' lines.
        ShadowLog.stream = System.out
    }

    /**
     * Chartboost is the only network given a non-null first config value, because its initializer
     * fails without that signature.
     */
    @Test
    fun chartboost() = Host().run(ChartboostInitializer(), AdNetworkConfig("example-signature", "example-app"), ChartboostGdprManager())

    @Test
    fun wortise() = Host().run(WortiseInitializer(), AdNetworkConfig(null, "example-app"), WortiseGdprManager())

    @Test
    fun fyber() = Host().run(FyberInitializer(), AdNetworkConfig(null, "example-app"), null)

    @Test
    fun applovin() = Host().run(ApplovinInitializer(), AdNetworkConfig(null, "example-sdk-key"), null)

    /**
     * The run scope function makes the new Host the receiver, so activity is that Host's own
     * activity. Inside it, the three-argument run resolves to Host.run, because a member beats the
     * extension.
     */
    @Test
    fun unityAds() = Host().run { run(UnityAdsInitializer(), AdNetworkConfig(null, "example-game"), UnityAdsGdprManager(activity)) }

    @Test
    fun yandex() = Host().run(YandexInitializer(), AdNetworkConfig(null, "example-app"), null)
}

/**
 * The host's part: builds a network's component, initializes the network, then requests, shows
 * and destroys ads through the adapters of its registry. Shared by the example and the adapters'
 * tests.
 */
class Host {
    /**
     * The activity is built with setup() so it is resumed, and ads are shown in it while banner
     * and native containers become its content.
     */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val core = object : CoreComponent {
        // The component is given only the application context.
        override fun context(): Context = activity.applicationContext
    }
    private val mediator = object : MediatorComponent {
        // One MediationInfoAdapter is created per Host and returned on every call, so all adapters
        // of a network share it.
        private val info = MediationInfoAdapter()
        override fun mediationInfoAdapter() = info
    }
    /**
     * These are the mediation ids answered with onSuccess, and run shows only these.
     */
    private val filled = mutableSetOf<String>()
    /**
     * This counter numbers the request ids, which makes each id unique within this Host.
     */
    private var count = 0

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Every listener line goes through here under TAG, which is the tag the tests read back.
     */
    fun log(line: String) {
        Log.i(TAG, line)
    }

    fun <T : AdapterComponent> initialize(initializer: AdapterInitializer<T>, config: AdNetworkConfig): AdapterRegistry? {
        // The component is built from the two components above and registered before initialize
        // runs, so it is already in place for anything initialize does.
        initializer.component = initializer.buildComponent(core, mediator)
        TapsellInternals.registerComponent(initializer.componentType, initializer.component)
        // The result is set only by onSuccess, so it stays null on failure or when no callback
        // arrives during the idle below.
        var result: AdapterRegistry? = null
        initializer.initialize(activity, config, object : AdNetworkInitializationListener {
            override fun onSuccess(registry: AdapterRegistry) {
                result = registry
                log("${registry.adNetwork} initialized: ${registry.adapters.keys}")
            }

            override fun onFailure(message: String) = log("${initializer.adNetwork} not initialized: $message")
        })
        // This lets callbacks posted to the main looper arrive before result is read.
        idle()
        return result
    }

    /** Requests one ad of the adapter's type and answers its mediation request id. */
    fun request(adapter: AdNetworkAdapter<*>, size: BannerSize = BannerSize.BANNER_320_50): String {
        // For example, the third request made by a Host gets the adapter type's string followed by
        // "-3".
        val id = "${adapter.type}-${++count}"
        val zone = "zone-${adapter.type}"
        // The list holds one id per request, so there is one listener answer per call.
        val ids = listOf(id)
        val listener = object : AdNetworkRequestListener {
            override fun onSuccess(id: String, fills: List<AdNetworkFillResponse>) {
                filled += id
                log("$id filled: $fills")
            }

            override fun onFailure(id: String, message: String, fills: List<AdNetworkFillResponse>) =
                log("$id not filled: $message $fills")
        }
        // This picks the request subtype that matches the adapter's interface, and only banners
        // take a size. An adapter of none of these types is not asked, so its id never enters
        // filled.
        when (adapter) {
            is BannerAdapter -> adapter.requestNewAd(AdapterRequest.Banner(zone, ids, size), activity, listener)
            is NativeAdapter -> adapter.requestNewAd(AdapterRequest.Native(zone, ids), activity, listener)
            is InterstitialAdapter -> adapter.requestNewAd(AdapterRequest.Interstitial(zone, ids), activity, listener)
            is RewardedAdapter -> adapter.requestNewAd(AdapterRequest.Rewarded(zone, ids), activity, listener)
            is AppOpenAdapter -> adapter.requestNewAd(AdapterRequest.AppOpen(zone, ids), activity, listener)
        }
        // This lets answers posted to the main looper be logged before the id is returned.
        idle()
        return id
    }

    /** Shows the ad (banners and natives in a container set as the activity's content). */
    fun show(adapter: AdNetworkAdapter<*>, id: String): ViewGroup? {
        // One listener is made per showing, so every state line carries this id.
        val listener = StateListener(id)
        var container: ViewGroup? = null
        // Only banners and natives get a container. Full-screen types return null, which is why
        // callers use !! only for banners and natives.
        when (adapter) {
            is BannerAdapter -> adapter.showAd(id, BannerContainer(activity).also { container = it }, null, activity, listener)
            is NativeAdapter -> adapter.showAd(id, nativeAdView().also { container = it.container }, null, activity, listener)
            is InterstitialAdapter -> adapter.showAd(id, null, activity, listener)
            is RewardedAdapter -> adapter.showAd(id, null, activity, listener)
            is AppOpenAdapter -> adapter.showAd(id, null, activity, listener)
        }
        // The container becomes the content after showAd has received it, so its views are
        // attached when idle() runs the show.
        container?.let { activity.setContentView(it) }
        idle()
        return container
    }

    fun destroy(adapter: AdNetworkAdapter<*>, id: String) {
        // Only banners and natives have a destroy call, and other types return without logging a
        // destroyed line.
        when (adapter) {
            is BannerAdapter -> adapter.destroyBanner(id)
            is NativeAdapter -> adapter.destroyAd(id)
            else -> return
        }
        idle()
        log("$id destroyed")
    }

    /** The whole host's part for one network. */
    fun run(initializer: AdapterInitializer<*>, config: AdNetworkConfig, gdpr: AdapterGdprManager<*>?) {
        // A failed initialization has already logged its message, so the network is skipped.
        val registry = initialize(initializer, config) ?: return
        registry.adapters.values.forEach { adapter ->
            val id = request(adapter)
            // Ads that failed to fill are neither shown nor destroyed.
            if (id in filled) {
                show(adapter, id)
                destroy(adapter, id)
            }
        }
        // Consent is set after all ads, and only for networks given a manager.
        gdpr?.setUserConsent(activity, true)
        idle()
    }

    private fun nativeAdView(): NativeAdView {
        val container = NativeAdViewContainer(activity)
        // The six views are built in the order NativeAdView takes them: two texts, an image, a
        // frame, a button and a text. Each gets a freshly generated id and is added to the
        // container before being handed over.
        val views = listOf(TextView(activity), TextView(activity), ImageView(activity), FrameLayout(activity), Button(activity), TextView(activity))
        views.forEach { it.id = View.generateViewId(); container.addView(it) }
        return NativeAdView(container, views[0] as TextView, views[1] as TextView, views[2] as ImageView,
            views[3] as FrameLayout, views[4] as Button, views[5] as TextView)
    }

    /**
     * Implementing every per-type listener lets one class serve showAd for any adapter, and each
     * callback becomes one log line prefixed by the id.
     */
    private inner class StateListener(private val id: String) : AdapterAdStateListener.Banner,
        AdapterAdStateListener.Native, AdapterAdStateListener.Interstitial,
        AdapterAdStateListener.Rewarded, AdapterAdStateListener.AppOpen {
        override fun onAdImpression() = log("$id impression")
        override fun onAdClicked() = log("$id clicked")
        override fun onAdFailed(message: String) = log("$id failed: $message")
        override fun onPaidEvent(revenue: AdRevenue) = log("$id paid: $revenue")
        override fun onAdClosed(completionState: AdShowCompletionState) = log("$id closed: $completionState")
        override fun onRewarded() = log("$id rewarded")
    }

    companion object {
        const val TAG = "Mediation"
    }
}
