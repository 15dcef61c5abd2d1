/*
 * Drives every Wortise adapter under Robolectric through Host and checks what Host logs under
 * Host.TAG, filtered per ad id. The @Before method clears the adapters' process-wide holders and
 * initializes a fresh registry, so each test requests, shows, clicks and destroys its own ads by
 * the ids that host.request returns. The stub SDK is armed before a request, either to fail the
 * next load or to answer the next native load with given adapter responses. host.idle() runs
 * posted callbacks before the log is read.
 */
package ir.tapsell.mediation.adapter.wortise

import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.ResponseInfo
import com.wortise.ads.AdError
import com.wortise.ads.WortiseSdk
import ir.tapsell.mediation.ad.AdType.APP_OPEN
import ir.tapsell.mediation.ad.AdType.BANNER
import ir.tapsell.mediation.ad.AdType.INTERSTITIAL
import ir.tapsell.mediation.ad.AdType.NATIVE
import ir.tapsell.mediation.ad.AdType.REWARDED
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkFillStatus.FAILED
import ir.tapsell.mediation.ad.request.AdNetworkFillStatus.FILLED
import ir.tapsell.mediation.ad.request.AdNetworkFillStatus.UNREACHED
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.adapter.Host
import ir.tapsell.mediation.adapter.wortise.gdpr.WortiseGdprManager
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.utils.common.Time
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import com.google.android.gms.ads.AdError as SourceError

@RunWith(RobolectricTestRunner::class)
class WortiseAdapterTest {
    private lateinit var host: Host
    private lateinit var registry: AdapterRegistry

    @Before
    fun initialize() {
        // Each test starts from fresh adapters, as a new host process would.
        RewardedComponentProvider.instance = null
        InterstitialAdapterHolder.instance = null
        AdapterProvider.instance = null
        BannerAdapterProvider.instance = null
        NativeComponentProvider.instance = null
        host = Host()
        registry = host.initialize(WortiseInitializer(), AdNetworkConfig(null, "app-key"))!!
    }

    private fun log(tag: String = Host.TAG) = ShadowLog.getLogsForTag(tag).map { it.msg }

    private fun logOf(id: String) = log().filter { it.startsWith("$id ") }

    @Test
    fun initRegistersEachTypeWithItsOwnAdapter() {
        // Expects the five types in this order, and each adapter reports the type it is registered
        // under.
        assertEquals(listOf(REWARDED, INTERSTITIAL, APP_OPEN, BANNER, NATIVE), registry.adapters.keys.toList())
        registry.adapters.forEach { (type, adapter) -> assertEquals(type, adapter.type) }
    }

    @Test
    fun fullscreenAdsShowWithClickImpressionAndCloseAndFailuresLeaveNothingToShow() {
        for (type in listOf(REWARDED, INTERSTITIAL, APP_OPEN)) {
            val adapter = registry.adapters.getValue(type)
            val id = host.request(adapter)
            host.show(adapter, id)
            when (adapter) { // the user taps the shown ad
                is WortiseRewardedAdapter -> adapter.rewardedAds.getValue(id).click()
                is WortiseInterstitialAdapter -> adapter.loadedAds.getValue(id).click()
                is WortiseAppOpenAdapter -> adapter.loadedAds.getValue(id).click()
            }
            // Runs the click's posted work. The expected order puts the close before the click, as
            // they happened.
            host.idle()
            // Only rewarded ads log a reward, between the impression and the close.
            val reward = if (type == REWARDED) listOf("$id rewarded") else emptyList()
            assertEquals(listOf("$id filled: []", "$id impression") + reward +
                listOf("$id closed: UNKNOWN", "$id clicked"), logOf(id))

            // Fails only the next load, and the failed id then has nothing to show.
            WortiseSdk.failNextLoad(AdError.NO_FILL)
            val failed = host.request(adapter)
            assertEquals(listOf("$failed not filled: NO_FILL []"), logOf(failed))
            assertThrows(AdNotFoundException::class.java) { host.show(adapter, failed) }
        }
    }

    @Test
    fun bannerSizesShowClickAndDestroyOnce() {
        val adapter = registry.adapters.getValue(BANNER) as BannerAdapter
        // Expected view height per size: 320_50 gives 50, 320_90 gives 90, 300_250 gives 250,
        // adaptive gives 50, and 728_90 gives MATCH_PARENT, which is -1.
        val heights = mapOf(BannerSize.BANNER_320_50 to 50, BannerSize.BANNER_320_90 to 90,
            BannerSize.BANNER_300_250 to 250, BannerSize.BANNER_ADAPTIVE to 50,
            BannerSize.BANNER_728_90 to ViewGroup.LayoutParams.MATCH_PARENT)
        heights.forEach { (size, height) ->
            val id = host.request(adapter, size)
            val container = host.show(adapter, id)!!
            val banner = container.getChildAt(0)
            // The size in the message names the failing case.
            assertEquals("$size", height, banner.layoutParams.height)
            banner.performClick()
            host.idle()
            assertEquals(listOf("$id filled: []", "$id clicked"), logOf(id))
            host.destroy(adapter, id)
            assertEquals(0, container.childCount)
            // A second destroy of the same id throws with stage DESTROY, so a banner is destroyed
            // only once.
            val again = assertThrows(AdNotFoundException::class.java) { adapter.destroyBanner(id) }
            assertEquals(ErrorStage.DESTROY, again.stage)
        }
    }

    @Test
    fun nativeFillsFromAdapterResponsesThenShowsAndDestroys() {
        val adapter = registry.adapters.getValue(NATIVE)
        // Only the next native load gets these responses; the later request below fills with none.
        WortiseSdk.respondNextNative(ResponseInfo("adapter", listOf(
            AdapterResponseInfo("yandex", 0, null),
            AdapterResponseInfo("applovin", 120, null),
            AdapterResponseInfo("other", 0, SourceError(3, "no fill")))))
        val id = host.request(adapter)
        // Expected mapping: yandex with latency 0 and no error becomes Yandex UNREACHED. applovin
        // at 120 becomes Applovin FILLED at Time(120). An unlisted name with an error becomes
        // Unknown FAILED, carrying the error's message.
        val fills = listOf(AdNetworkFillResponse("Yandex", UNREACHED, Time(0), null),
            AdNetworkFillResponse("Applovin", FILLED, Time(120), null),
            AdNetworkFillResponse("Unknown", FAILED, Time(0), "no fill"))
        assertEquals(listOf("$id filled: $fills"), logOf(id))

        val container = host.show(adapter, id)!!
        val adView = container.getChildAt(0) as ViewGroup
        assertEquals("zone-NATIVE", (adView.getChildAt(0) as TextView).text.toString())
        adView.getChildAt(4).performClick() // the call-to-action button
        host.idle()
        // drop(1) skips the filled line checked above.
        assertEquals(listOf("$id impression", "$id clicked"), logOf(id).drop(1))
        host.destroy(adapter, id)
        assertEquals(0, container.childCount)

        val bare = host.request(adapter)
        assertEquals(listOf("$bare filled: []"), logOf(bare))
    }

    @Test
    fun consentAsksForTheDialogOnlyWhenGrantedWithAnActivity() {
        val gdpr = WortiseGdprManager()
        // Refusing consent never asks for the dialog, and granting it without an activity only
        // logs that an activity is required. Only the grant with an activity leads to
        // onConsentRequestResult after idle.
        gdpr.setUserConsent(host.activity, false)
        gdpr.setUserConsent(null, true)
        host.idle()
        assertFalse(log("Tapsell").any { "onConsentRequestResult" in it })
        assertTrue(log("Tapsell").any { "Activity instance is required" in it })
        gdpr.setUserConsent(host.activity, true)
        host.idle()
        assertTrue(log("Tapsell").any { "onConsentRequestResult" in it })
    }
}
