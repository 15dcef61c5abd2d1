/*
 * Each Yandex callback is handed to cpuExecutor instead of calling the listener on Yandex's
 * thread, as the adapter's load callbacks are. The impression data passed in is dropped, so the
 * listener only learns that an impression happened.
 */
package ir.tapsell.mediation.adapter.yandex

import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.nativeads.NativeAdEventListener

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

/**
 * Forwards a shown native ad's clicks and impressions to its listener on cpuExecutor.
 */
internal class NativeEventForwarder(
    private val listener: AdapterAdStateListener.Native,
    private val adapter: NativeAdAdapter
) : NativeAdEventListener {

    override fun onAdClicked() {
        cpuExecutor { listener.onAdClicked() }
    }

    override fun onImpression(impressionData: ImpressionData?) {
        cpuExecutor { listener.onAdImpression() }
    }
}
