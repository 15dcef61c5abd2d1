/*
 * Runs the Yandex banner and native adapters under Robolectric, checking what Host logs under
 * Host.TAG and the views a show builds. JUnit makes a new test object for each test, so each test
 * gets its own Host. Each test initializes once through adapter() and then requests, shows, clicks
 * and destroys ads by id. MobileAds.nextLoadError turns the next load into a failure with that
 * message.
 */
package ir.tapsell.mediation.adapter.yandex

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.nativeads.MediaView
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.ad.views.ntv.NativeAdViewContainer
import ir.tapsell.mediation.adapter.Host
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.adnetwork.adapter.NativeAdapter
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class YandexAdapterTest {
    private val host = Host()

    private fun logs() = ShadowLog.getLogsForTag(Host.TAG).map { it.msg }

    /**
     * Initializes the network on every call and returns the adapter for one type, so tests call it
     * once.
     */
    private fun adapter(type: AdType) =
        host.initialize(YandexInitializer(), AdNetworkConfig(null, "app"))!!.adapters.getValue(type)

    @Test
    fun initializeRegistersBannerAndNative() {
        adapter(AdType.BANNER)
        // Only banner and native are registered.
        assertEquals(listOf("Yandex initialized: [BANNER, NATIVE]"), logs())
    }

    @Test
    fun bannerFailsOrShowsClicksAndIsDestroyed() {
        val adapter = adapter(AdType.BANNER)
        // Only the next load fails, so the second request fills.
        MobileAds.nextLoadError = "no fill"
        val failed = host.request(adapter)
        val id = host.request(adapter)
        val container = host.show(adapter, id)!!
        container.getChildAt(0).performClick()
        host.idle()
        host.destroy(adapter, id)
        assertEquals(0, container.childCount)
        // drop(1) skips the initialization line; the destroy itself is logged.
        assertEquals(listOf("$failed not filled: no fill []", "$id filled: []", "$id impression", "$id clicked",
            "$id destroyed"), logs().drop(1))
        assertThrows(AdNotFoundException::class.java) { host.show(adapter, failed) }
        // The same id cannot be destroyed twice, and the error carries stage DESTROY.
        val e = assertThrows(AdNotFoundException::class.java) { host.destroy(adapter, id) }
        assertEquals(ErrorStage.DESTROY, e.stage)
    }

    @Test
    fun nativeShowsHostViewsWithMediaInPlace() {
        val adapter = adapter(AdType.NATIVE)
        MobileAds.nextLoadError = "no fill"
        val failed = host.request(adapter)
        val id = host.request(adapter)
        val layout = host.show(adapter, id)!!.getChildAt(0) as ViewGroup
        // The layout has six children. The title at 0 and the body at 1 carry the zone name, 3 is
        // the MediaView holding a FrameLayout, and 4 is clickable.
        assertEquals(6, layout.childCount)
        assertEquals("Ad zone-NATIVE", (layout.getChildAt(0) as TextView).text)
        assertEquals("About zone-NATIVE", (layout.getChildAt(1) as TextView).text)
        val media = layout.getChildAt(3) as MediaView
        assertTrue(media.isShown && media.getChildAt(0) is FrameLayout)
        layout.getChildAt(4).performClick()
        host.idle()
        host.destroy(adapter, id)
        // A click after destroy is not reported: the expected log has one clicked line, before
        // destroyed.
        layout.getChildAt(4).performClick()
        host.idle()
        assertEquals(listOf("$failed not filled: no fill []", "$id filled: []", "$id impression", "$id clicked",
            "$id destroyed"), logs().drop(1))
        assertThrows(AdNotFoundException::class.java) { host.show(adapter, id) }
        val e = assertThrows(AdNotFoundException::class.java) { host.destroy(adapter, id) }
        assertEquals(ErrorStage.DESTROY, e.stage)
    }

    @Test
    fun nativeBindsOnlyGivenSlotsAndAttachedMedia() {
        // The cast to NativeAdapter lets the test call showAd itself with its own views and a
        // listener that logs through host.log.
        val adapter = adapter(AdType.NATIVE) as NativeAdapter
        val id = host.request(adapter)
        val container = NativeAdViewContainer(host.activity)
        val title = TextView(host.activity).also { container.addView(it) }
        val detachedFrame = FrameLayout(host.activity)
        val listener = object : AdapterAdStateListener.Native {
            override fun onAdImpression() = host.log("impression")
            override fun onAdClicked() = host.log("clicked")
            override fun onAdFailed(message: String) = host.log("failed")
            override fun onPaidEvent(revenue: AdRevenue) = host.log("paid")
        }
        // Only the title and a media frame with no parent are given.
        adapter.showAd(id, NativeAdView(container, titleView = title, mediaView = detachedFrame), null, host.activity, listener)
        // The impression is expected once the container is the activity's content and posted work
        // has run.
        host.activity.setContentView(container)
        host.idle()
        val layout = container.getChildAt(0) as ViewGroup
        // Only the given title is placed in the layout, as the very same view, and the unattached
        // media frame is left without a parent.
        assertEquals(1, layout.childCount)
        assertSame(title, layout.getChildAt(0))
        assertEquals("Ad zone-NATIVE", title.text)
        assertNull(detachedFrame.parent)
        assertEquals("impression", logs().last())
    }
}
