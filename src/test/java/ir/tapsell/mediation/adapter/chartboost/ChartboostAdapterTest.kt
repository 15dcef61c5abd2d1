/*
 * Tests the Chartboost initializer, its rewarded, interstitial and banner adapters and its GDPR
 * manager against HeliumSdk. HeliumSdk's static fields set the partner list, the bid price and the
 * next start, load or show error, and they record the consents. Each test goes through Host and
 * compares the "Mediation" log lines it wrote. Where only the ad's own events matter, the
 * initialization and fill lines are dropped.
 */
package ir.tapsell.mediation.adapter.chartboost

import com.chartboost.heliumsdk.HeliumSdk
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adapter.Host
import ir.tapsell.mediation.adapter.chartboost.gdpr.ChartboostGdprManager
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ChartboostAdapterTest {
    private val host = Host()
    /**
     * Both values are set because the initializer refuses a null signature.
     */
    private val config = AdNetworkConfig("signature", "app")

    @Before
    fun resetSdk() {
        // The partner list must name chartboost for initialization to succeed. The list and the
        // bid price are static, so each test starts from this state.
        HeliumSdk.partners.apply { clear(); add("chartboost") }
        HeliumSdk.bidPrice = null
    }

    private fun logs() = ShadowLog.getLogsForTag(Host.TAG).map { it.msg }

    private fun init(): AdapterRegistry = host.initialize(ChartboostInitializer(), config)!!

    @Test
    fun initializeAnswersOnlyWhenChartboostStarted() {
        // Three failures come in turn: no signature, a start error, and a partner list without
        // chartboost, and each logs its own message.
        host.initialize(ChartboostInitializer(), AdNetworkConfig(null, "app"))
        HeliumSdk.nextStartError = "no network"
        host.initialize(ChartboostInitializer(), config)
        HeliumSdk.partners[0] = "other"
        host.initialize(ChartboostInitializer(), config)
        assertEquals(listOf(
            "Chartboost not initialized: App signature not provided.",
            "Chartboost not initialized: no network",
            "Chartboost not initialized: Chartboost adapter was not found in Chartboost internal adapters."
        ), logs())
        HeliumSdk.partners[0] = "chartboost"
        // Adapters are registered in the order rewarded, interstitial, banner.
        assertEquals(listOf(AdType.REWARDED, AdType.INTERSTITIAL, AdType.BANNER), init().adapters.keys.toList())
    }

    @Test
    fun bannerShowsInContainerAndIsDestroyed() {
        val adapter = init().adapters.getValue(AdType.BANNER) as BannerAdapter
        // A parseable bid price becomes the paid value.
        HeliumSdk.bidPrice = "0.42"
        val id = host.request(adapter)
        val container = host.show(adapter, id)!!
        container.getChildAt(0).performClick()
        host.idle()
        host.destroy(adapter, id)
        assertEquals(0, container.childCount)
        assertEquals(listOf("$id paid: 0.42", "$id impression", "$id clicked", "$id destroyed"),
            logs().drop(2).map { it.replace(Regex("AdRevenue\\(value=([^,]+),.*"), "$1") })
        // Destroying removed the ad, so it can no longer be shown.
        assertThrows(AdNotFoundException::class.java) { host.show(adapter, id) }
        val e = assertThrows(AdNotFoundException::class.java) { adapter.destroyBanner("unknown") }
        assertEquals(ErrorStage.DESTROY, e.stage)
    }

    @Test
    fun interstitialReportsCloseAndShowErrors() {
        val adapter = init().adapters.getValue(AdType.INTERSTITIAL)
        // A price that does not parse is reported as -1.0 with UNKNOWN precision.
        HeliumSdk.bidPrice = "n/a"
        val id = host.request(adapter)
        host.show(adapter, id)
        val failing = host.request(adapter)
        HeliumSdk.nextShowError = "not shown"
        // Even a failed showing reports its payment first and then the show error.
        host.show(adapter, failing)
        assertEquals(listOf("$id paid: AdRevenue(value=-1.0, precision=UNKNOWN, currency=USD)", "$id impression",
            "$id closed: UNKNOWN", "$failing paid: AdRevenue(value=-1.0, precision=UNKNOWN, currency=USD)",
            "$failing failed: not shown"), logs().drop(1).filter { "filled" !in it })
        assertThrows(AdNotFoundException::class.java) { host.show(adapter, "unknown") }
    }

    @Test
    fun rewardedRewardsOrReportsLoadFailure() {
        val adapter = init().adapters.getValue(AdType.REWARDED)
        // Only the first request fails, with no fill responses, while the second fills with a
        // latency of -1.
        HeliumSdk.nextLoadError = "no fill"
        val failed = host.request(adapter)
        val id = host.request(adapter)
        host.show(adapter, id)
        // A rewarded showing logs the payment, impression, reward and close in that order.
        assertEquals(listOf("$failed not filled: no fill []",
            "$id filled: [AdNetworkFillResponse(adNetworkName=Chartboost, adNetworkFillStatus=FILLED, latency=Time(millis=-1), error=null, subResponses=[])]",
            "$id paid: AdRevenue(value=-1.0, precision=UNKNOWN, currency=USD)", "$id impression", "$id rewarded",
            "$id closed: UNKNOWN"), logs().drop(1))
        assertThrows(AdNotFoundException::class.java) { host.show(adapter, "unknown") }
    }

    @Test
    fun consentSetsAllFourFlags() {
        // true sets gdpr, coppa, consent and ccpa alike, and false with no activity clears all
        // four.
        ChartboostGdprManager().setUserConsent(host.activity, true)
        assertEquals(mapOf("gdpr" to true, "coppa" to true, "consent" to true, "ccpa" to true), HeliumSdk.consents)
        ChartboostGdprManager().setUserConsent(null, false)
        assertEquals(setOf(false), HeliumSdk.consents.values.toSet())
    }
}
