/*
 * Relays Wortise interstitial callbacks for one mediation request id to WortiseInterstitialAdapter
 * and to the mediation request listener, each on the CPU executor. Load results go to the
 * listener. Click, dismissal and impression events are pushed into the adapter's per-request
 * relays.
 */
package ir.tapsell.mediation.adapter.wortise

import com.wortise.ads.AdError
import com.wortise.ads.interstitial.InterstitialAd
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.utils.common.fetchOrCreate

internal class InterstitialListener(
    private val adapter: WortiseInterstitialAdapter,
    private val requestId: String,
    private val listener: AdNetworkRequestListener,
) : InterstitialAd.Listener {


    override fun onInterstitialClicked(ad: InterstitialAd) {
        cpuExecutor {
            fetchOrCreate(adapter.clickCallbacks, requestId).accept(true)
        }
    }

    override fun onInterstitialDismissed(ad: InterstitialAd) {
        cpuExecutor {
            // Dismissal is published into the close relay for this request id, which is created on
            // demand if no one has fetched it yet.
            fetchOrCreate(adapter.closeSubjects, requestId).accept(true)
        }
    }

    override fun onInterstitialFailedToLoad(ad: InterstitialAd, error: AdError) {
        cpuExecutor {
            listener.onFailure(requestId, error.name, emptyList())
        }
    }

    override fun onInterstitialLoaded(ad: InterstitialAd) {
        cpuExecutor {
            // The loaded ad is stored under its request id before success is reported, so the
            // adapter can look it up after the listener is notified.
            adapter.loadedAds[requestId] = ad
            listener.onSuccess(requestId, emptyList())
        }
    }

    override fun onInterstitialShown(ad: InterstitialAd) {
        cpuExecutor {
            // The impression is signalled when Wortise reports the interstitial as shown.
            fetchOrCreate(adapter.impressionSubjects, requestId).accept(true)
        }
    }

}
