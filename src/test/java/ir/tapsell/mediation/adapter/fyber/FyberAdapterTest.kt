/*
 * Tests the Fyber initializer and its banner, rewarded and interstitial adapters through Host,
 * reading results from the "Mediation" log. InneractiveAdSpotManager can fail the next request,
 * and finishing the host's activity before a show makes that show fail. Load failures reach the
 * request listener, while shows of unknown ids throw AdNotFoundException and show failures arrive
 * as a failed line.
 */
package ir.tapsell.mediation.adapter.fyber

import android.view.ViewGroup
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.adapter.Host
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FyberAdapterTest {
    private lateinit var host: Host

    @Before
    fun setUp() {
        // Clearing first means log() sees only the lines written by the Host built for this test.
        ShadowLog.clear()
        host = Host()
    }

    private fun log() = ShadowLog.getLogsForTag(Host.TAG).map { it.msg }

    private fun registry(): AdapterRegistry = host.initialize(FyberInitializer(), AdNetworkConfig(null, "app"))!!

    @Test
    fun initGivesThreeAdaptersOrFailsWithStatus() {
        assertEquals(listOf(AdType.REWARDED, AdType.INTERSTITIAL, AdType.BANNER), registry().adapters.keys.toList())
        // A blank app id fails with the INVALID_APP_ID status in the message.
        host.initialize(FyberInitializer(), AdNetworkConfig(null, " "))
        assertEquals("Fyber not initialized: Failed to initialize Fyber: INVALID_APP_ID.", log().last())
    }

    @Test
    fun bannerLoadsPerIdShowsClicksAndDestroysOnce() {
        val banner = registry().adapters[AdType.BANNER] as BannerAdapter
        val results = mutableListOf<String>()
        // This fails only the next request, with no message. As a result a is reported with an
        // empty message and b loads.
        InneractiveAdSpotManager.failNextRequest(null)
        banner.requestNewAd(AdapterRequest.Banner("zone", listOf("a", "b"), BannerSize.BANNER_320_50), host.activity,
            object : AdNetworkRequestListener {
                override fun onSuccess(id: String, fills: List<AdNetworkFillResponse>) { results += "$id ok" }
                override fun onFailure(id: String, message: String, fills: List<AdNetworkFillResponse>) { results += "$id '$message'" }
            })
        host.idle()
        assertEquals(listOf("a ''", "b ok"), results)

        val container = host.show(banner, "b")!!
        (container.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        host.idle()
        assertEquals(listOf("b impression", "b clicked"), log().takeLast(2))
        host.destroy(banner, "b")
        assertEquals(0, container.childCount)
        // The first destroy removed b, so a second destroy throws at the DESTROY stage.
        val e = assertThrows(AdNotFoundException::class.java) { banner.destroyBanner("b") }
        assertEquals(ErrorStage.DESTROY, e.stage)
        // a never loaded, so showing it throws.
        assertThrows(AdNotFoundException::class.java) { host.show(banner, "a") }
    }

    @Test
    fun bannerDisplayErrorIsReported() {
        val banner = registry().adapters[AdType.BANNER]!!
        val id = host.request(banner)
        // A finishing activity makes the banner's display fail, which is reported through
        // onAdFailed.
        host.activity.finish()
        host.show(banner, id)
        assertEquals("$id failed: Activity is finishing", log().last())
    }

    @Test
    fun rewardedShowsOnceWithReward() {
        val rewarded = registry().adapters[AdType.REWARDED]!!
        // Unknown ids throw instead of reaching the listener.
        assertThrows(AdNotFoundException::class.java) { host.show(rewarded, "unknown") }
        val id = host.request(rewarded)
        host.show(rewarded, id)
        assertEquals(listOf("$id impression", "$id rewarded", "$id closed: UNKNOWN"), log().takeLast(3))
        // A shown ad is used up, so a second show is reported as not ready rather than thrown.
        host.show(rewarded, id)
        assertEquals("$id failed: Ad is not ready yet", log().last())
    }

    @Test
    fun interstitialShowsWithoutRewardAndReportsFailure() {
        val interstitial = registry().adapters[AdType.INTERSTITIAL]!!
        val id = host.request(interstitial)
        host.show(interstitial, id)
        // The interstitial fill carries no fill responses, and its close is UNKNOWN.
        assertEquals(listOf("$id filled: []", "$id impression", "$id closed: UNKNOWN"), log().takeLast(3))
        val next = host.request(interstitial)
        host.activity.finish()
        host.show(interstitial, next)
        assertEquals("$next failed: Activity is finishing", log().last())
        // No logged line ends in rewarded, so neither interstitial showing reported a reward.
        assertTrue(log().none { it.endsWith("rewarded") })
    }
}
