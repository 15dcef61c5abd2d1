/*
 * Runs the Unity Ads adapter under Robolectric and judges it by the messages Host logs under
 * Host.TAG, in the order they were logged. Each test gets a registry from initialization, then
 * requests ads by id and shows or destroys them by that id, so a show or destroy must follow a
 * request for the same id. Between calls the stub UnityAds is armed to steer only the next load or
 * show.
 */
package ir.tapsell.mediation.adapter.unityads

import android.content.Context
import com.unity3d.ads.UnityAds
import ir.tapsell.di.CoreComponent
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.adapter.Host
import ir.tapsell.mediation.adapter.unityads.gdpr.UnityAdsGdprManager
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.adnetwork.adapter.init.AdNetworkInitializationListener
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UnityAdsAdapterTest {
    private lateinit var host: Host

    @Before
    fun setUp() {
        // The adapter's holders live as long as the process: each test starts without them.
        UnityAdsBannerAdapterProvider.instance = null
        AdTypeStateStoreHolder.instance = null
        LoadCallbackStoreHolder.instance = null
        host = Host()
    }

    /**
     * The second AdNetworkConfig value is the game id; an empty one makes the start fail, as
     * loadsAfterAFailedStartAreAnswered expects. The !! turns a null registry into an immediate
     * NullPointerException.
     */
    private fun init() = host.initialize(UnityAdsInitializer(), AdNetworkConfig(null, "game"))!!

    /**
     * Keeps only the message text. Robolectric clears ShadowLog between tests, so only this test's
     * messages appear.
     */
    private fun log() = ShadowLog.getLogsForTag(Host.TAG).map { it.msg }

    @Test
    fun rewardedAndInterstitialLoadAndShow() {
        val registry = init()
        val rewarded = registry.adapters.getValue(AdType.REWARDED)
        val interstitial = registry.adapters.getValue(AdType.INTERSTITIAL)
        val r = host.request(rewarded).also { host.show(rewarded, it) }
        val i = host.request(interstitial).also { host.show(interstitial, it) }
        // Rewarded reports a reward before its close, and interstitial does not. The first line
        // lists the types in registration order.
        assertEquals(listOf("UnityAds initialized: [BANNER, REWARDED, INTERSTITIAL]",
            "$r filled: []", "$r impression", "$r rewarded", "$r closed: COMPLETED",
            "$i filled: []", "$i impression", "$i closed: COMPLETED"), log())
    }

    @Test
    fun failedLoadUnknownIdAndSkippedShow() {
        val rewarded = init().adapters.getValue(AdType.REWARDED)
        // Fails only the next load, which is why the second request below fills.
        UnityAds.failNextLoad(UnityAds.UnityAdsLoadError.NO_FILL, "no ad")
        val failed = host.request(rewarded)
        // An id whose load failed has no ad behind it, so showing it throws.
        assertThrows(AdNotFoundException::class.java) { host.show(rewarded, failed) }
        val id = host.request(rewarded)
        // The next show ends as SKIPPED, and the expected log then has no rewarded line.
        UnityAds.skipNextShow()
        host.show(rewarded, id)
        // drop(1) skips the initialization message.
        assertEquals(listOf("$failed not filled: NO_FILL: no ad []", "$id filled: []", "$id impression",
            "$id closed: SKIPPED"), log().drop(1))
    }

    @Test
    fun loadsAskedBeforeInitializationWaitForIt() {
        // initialize is called directly below rather than through host.initialize, so the test
        // supplies a CoreComponent whose context is the host's activity.
        CoreComponentHolder.coreComponent = object : CoreComponent {
            override fun context(): Context = host.activity
        }
        val registries = mutableListOf<AdapterRegistry>()
        UnityAdsInitializer().apply { component = UnityAdsComponentProvider() }.initialize(host.activity,
            AdNetworkConfig(null, "game"), object : AdNetworkInitializationListener {
                override fun onSuccess(registry: AdapterRegistry) { registries += registry }
                override fun onFailure(message: String) = fail(message)
            })
        // single() passes only if onSuccess already ran once, during initialize. The request then
        // fills without host.idle(), and no initialization line is logged because success went to
        // this test's own listener.
        val id = host.request(registries.single().adapters.getValue(AdType.INTERSTITIAL))
        assertEquals(listOf("$id filled: []"), log())
    }

    @Test
    fun loadsAfterAFailedStartAreAnswered() {
        val rewarded = host.initialize(UnityAdsInitializer(), AdNetworkConfig(null, ""))!!.adapters.getValue(AdType.REWARDED)
        val id = host.request(rewarded)
        // After a failed start, a request is still answered, as not filled with INITIALIZE_FAILED.
        assertEquals(listOf("UnityAds not initialized: Failed to initialize Unity Ads: INVALID_ARGUMENT: No game id given",
            "$id not filled: INITIALIZE_FAILED: Unity Ads is not initialized []"), log().drop(1))
    }

    @Test
    fun bannerLoadsShowsAndIsDestroyed() {
        val banner = init().adapters.getValue(AdType.BANNER) as BannerAdapter
        val failures = mutableListOf<String>()
        // Asked directly with a null activity, each of the ids a and b gets its own failure;
        // onSuccess would fail the test.
        banner.requestNewAd(AdapterRequest.Banner("zone", listOf("a", "b"), BannerSize.BANNER_320_50), null,
            object : AdNetworkRequestListener {
                override fun onSuccess(id: String, fills: List<AdNetworkFillResponse>) = fail(id)
                override fun onFailure(id: String, message: String, fills: List<AdNetworkFillResponse>) {
                    failures += "$id: $message"
                }
            })
        assertEquals(listOf("a", "b").map { "$it: Activity instance is required for loading BANNER ads." }, failures)
        val id = host.request(banner, BannerSize.BANNER_300_250)
        // This click comes before the show, and the log expects a single clicked line after the
        // impression, so this click is not reported.
        UnityAdsBannerAdapterProvider.instance!!.banners.getValue(id).performClick()
        host.idle()
        val container = host.show(banner, id)!!
        val view = container.getChildAt(0)
        assertEquals(300 to 250, view.layoutParams.width to view.layoutParams.height)
        view.performClick()
        host.idle()
        banner.destroyBanner(id)
        host.idle()
        assertEquals(0, container.childCount)
        assertThrows(AdNotFoundException::class.java) { host.show(banner, id) }
        val e = assertThrows(AdNotFoundException::class.java) { banner.destroyBanner("unknown") }
        // Destroying an unknown id throws with stage DESTROY.
        assertEquals(ErrorStage.DESTROY, e.stage)
        assertEquals(listOf("$id filled: []", "$id impression", "$id clicked"), log().drop(1))
    }

    @Test
    fun consentIsCommittedWithTheContextWhenNoActivity() {
        // With a null activity, the consent is still committed through the application context,
        // into the unityads-metadata preferences as the string true.
        UnityAdsGdprManager(host.activity.applicationContext).setUserConsent(null, true)
        val prefs = host.activity.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE)
        assertEquals("true", prefs.getString("gdpr.consent", null))
    }
}
