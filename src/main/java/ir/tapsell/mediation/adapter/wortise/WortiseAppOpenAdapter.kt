/*
 * Loads and shows Wortise app-open ads for the mediation layer. requestNewAd starts one SDK load
 * per mediation request id, and AppOpenAdListener fills loadedAds and the event relays under that
 * id. showAd looks the ad up by id, attaches the state listener to that id's relays through
 * justDo, then shows the ad on uiExecutor.
 */
package ir.tapsell.mediation.adapter.wortise

import android.app.Activity
import android.content.Context

import com.wortise.ads.appopen.AppOpenAd

import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.AppOpenAdapter
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.rx.PublishRelay
import ir.tapsell.utils.common.rx.justDo

class WortiseAppOpenAdapter(val context: Context) : AppOpenAdapter() {
    /**
     * Loaded ads keyed by mediation request id, written by AppOpenAdListener when a load succeeds.
     */
    val loadedAds = mutableMapOf<String, AppOpenAd>()

    // Per-request event streams, filled by the ad listener and consumed when the ad is shown
    val clickSubjects = mutableMapOf<String, PublishRelay<Boolean>>()
    val impressionSubjects = mutableMapOf<String, PublishRelay<Boolean>>()
    val closeSubjects = mutableMapOf<String, PublishRelay<Boolean>>()
    
    override fun requestNewAd(
        request: AdapterRequest.AppOpen,
        activity: Activity?,
        requestListener: AdNetworkRequestListener
    ) {
        // A request with three ids creates three separate AppOpenAd instances, each with its own
        // listener bound to one id.
        request.mediationRequestIds.forEach { requestId ->
            uiExecutor {
                val ad = AppOpenAd(
                    activity ?: context,
                    request.zoneId
                ).apply {
                    setListener(AppOpenAdListener(this@WortiseAppOpenAdapter, requestId, requestListener))
                }
                ad.loadAd()
            }
        }
    }
    
    override fun showAd(
        id: String,
        options: AdOptions.AppOpen?,
        activity: Activity,
        adStateListener: AdapterAdStateListener.AppOpen
    ) {
        // An id that never loaded, or whose load failed, throws AdNotFoundException instead of
        // showing anything.
        val ad = loadedAds[id] ?: throw AdNotFoundException(AdNetwork.Name.Wortise, AdType.APP_OPEN, id)
        clickSubjects.fetchOrCreate(id).justDo {
            adStateListener.onAdClicked()
        }
        impressionSubjects.fetchOrCreate(id).justDo {
            adStateListener.onAdImpression()
        }
        closeSubjects.fetchOrCreate(id).justDo {
            adStateListener.onAdClosed(AdShowCompletionState.UNKNOWN)
        }
        // The relays are wired first, so click, impression and dismiss events for this id reach
        // adStateListener once the ad shows.
        uiExecutor {
            ad.showAd()
        }
    }
}
