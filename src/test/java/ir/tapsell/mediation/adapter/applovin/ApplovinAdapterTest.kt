/*
 * Checks the Applovin initializer and its native adapter against AppLovinSdk, whose static fields
 * set the next init or load error and the revenue an ad pays. Ads are mostly driven through Host,
 * and its "Mediation" log lines are the observed results. One test calls requestNewAd directly so
 * it can ask for two ids at once. The revenue listener is tested on its own, first with a
 * registered RevenueComponent that has no info adapter and then after the network has been
 * initialized.
 */
package ir.tapsell.mediation.adapter.applovin

import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxWaterfall
import com.applovin.sdk.AppLovinSdk
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adapter.Host
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.adnetwork.adapter.RevenuePrecisionType
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ApplovinAdapterTest {
    private val host = Host()

    @Before
    fun reset() {
        // The provider instance and the revenue fields are static, so they are reset before each
        // test to keep one test's settings from reaching the next.
        AdapterProvider.instance = null
        AppLovinSdk.revenue = 0.0
        AppLovinSdk.revenuePrecision = "undefined"
    }

    private fun logs() = ShadowLog.getLogsForTag(Host.TAG).map { it.msg }

    private fun native() =
        host.initialize(ApplovinInitializer(), AdNetworkConfig(null, "key"))!!.adapters.getValue(AdType.NATIVE) as ApplovinNativeAdapter

    @Test
    fun initializeStartsSdkWithKeyAndRegistersNative() {
        // This fails only the next initialization. The first call therefore returns null and logs
        // the message, while the second succeeds and hands the config key to the SDK.
        AppLovinSdk.nextInitError = "bad key"
        assertNull(host.initialize(ApplovinInitializer(), AdNetworkConfig(null, "init-key")))
        assertEquals(listOf("Applovin not initialized: bad key"), logs())
        val registry = host.initialize(ApplovinInitializer(), AdNetworkConfig(null, "init-key"))!!
        assertEquals("init-key", AppLovinSdk.sdkKey)
        assertEquals(listOf(AdType.NATIVE), registry.adapters.keys.toList())
    }

    @Test
    fun requestLoadsEachIdAndAnswersWaterfallOrMappedError() {
        val adapter = native()
        val answered = mutableListOf<String>()
        // Two ids go in one request with no activity, and each success checks that its ad is
        // already in loadedAds when it is reported.
        adapter.requestNewAd(AdapterRequest.Native("zone", listOf("a", "b")), null, object : AdNetworkRequestListener {
            override fun onSuccess(id: String, fills: List<AdNetworkFillResponse>) {
                answered += "$id stored=${id in adapter.loadedAds}"
            }

            override fun onFailure(id: String, message: String, fills: List<AdNetworkFillResponse>) {
                answered += id
            }
        })
        host.idle()
        assertEquals(listOf("a stored=true", "b stored=true"), answered)
        // The next load fails with code 204. The failure message takes the form "Applovin error
        // code: text", with one FAILED fill at zero latency.
        AppLovinSdk.nextLoadError = MaxError(204, "No fill")
        val failed = host.request(adapter)
        assertEquals("$failed not filled: Applovin error 204: No fill [AdNetworkFillResponse(adNetworkName=Applovin, " +
            "adNetworkFillStatus=FAILED, latency=Time(millis=0), error=Applovin error 204: No fill, subResponses=[])]", logs().last())
        // A failed load stores nothing, so showing it throws.
        assertThrows(AdNotFoundException::class.java) { host.show(adapter, failed) }
        host.destroy(adapter, "a")
    }

    @Test
    fun showMovesViewsInPaysClicksThenDestroyEmpties() {
        val adapter = native()
        AppLovinSdk.revenue = 0.42
        // An exact precision from the SDK is reported as PRECISE, with the value 0.42 in USD.
        AppLovinSdk.revenuePrecision = "exact"
        val id = host.request(adapter)
        val container = host.show(adapter, id)!!
        // The native container holds a wrapper whose first child is the root holding all six views
        // that Host built.
        val root = (container.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(6, root.childCount)
        // Clicking the fifth view is reported as a click.
        root.getChildAt(4).performClick()
        host.idle()
        host.destroy(adapter, id)
        assertEquals(0, container.childCount)
        // drop(2) skips the initialization and fill lines, and the payment is reported before the
        // impression.
        assertEquals(listOf("$id paid: AdRevenue(value=0.42, precision=PRECISE, currency=USD)", "$id impression",
            "$id clicked", "$id destroyed"), logs().drop(2))
        // The first destroy removed the ad, so a second destroy throws at the DESTROY stage.
        val e = assertThrows(AdNotFoundException::class.java) { adapter.destroyAd(id) }
        assertEquals(ErrorStage.DESTROY, e.stage)
        assertThrows(AdNotFoundException::class.java) { host.show(adapter, "unknown") }
    }

    @Test
    fun revenueListenerMapsPrecisionOnlyWithInfoAdapter() {
        val told = mutableListOf<Any>()
        val listener = AdRevenueListener(object : AdapterAdStateListener {
            override fun onAdImpression() { told += "impression" }
            override fun onAdClicked() { told += "clicked" }
            override fun onAdFailed(message: String) { told += message }
            override fun onPaidEvent(revenue: AdRevenue) { told += revenue }
        })
        val ad = MaxAd("unit", 1.5, "estimated", MaxWaterfall(emptyList()))
        // With no info adapter, the precision is UNKNOWN even though the ad says estimated.
        TapsellInternals.registerComponent(RevenueComponent::class.java, object : RevenueComponent {
            override fun infoAdapter(): InfoAdapter? = null
            override fun nativeAdapter() = throw UnsupportedOperationException()
        })
        listener.onAdRevenuePaid(ad)
        host.idle()
        // After native() has initialized Applovin, the same ad's estimated precision maps to
        // ESTIMATED.
        native()
        listener.onAdRevenuePaid(ad)
        host.idle()
        assertEquals(listOf(AdRevenue(1.5, RevenuePrecisionType.UNKNOWN, "USD"),
            AdRevenue(1.5, RevenuePrecisionType.ESTIMATED, "USD")), told)
    }
}
