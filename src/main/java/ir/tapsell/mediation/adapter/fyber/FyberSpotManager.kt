/*
 * Holds Fyber ad spots for one fullscreen ad type and shows them on request. showAd looks a spot
 * up by id, checks that it is ready and has a fullscreen controller, then on the UI thread
 * attaches an events listener, and for rewarded ads a reward callback, before showing. Each Fyber
 * callback is forwarded to the mediation listener on the CPU executor.
 */
package ir.tapsell.mediation.adapter.fyber

import android.app.Activity
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage

class FyberSpotManager(
    val adType: AdType
){
    val spots = linkedMapOf<String, InneractiveAdSpot>()

    fun showAd(id: String, activity: Activity, listener: AdapterAdStateListener.ClosableAdStateListener) {
        // An unknown id throws AdNotFoundException to the caller instead of notifying the
        // listener.
        val spot = spots[id] ?: throw AdNotFoundException(AdNetwork.Name.Fyber, adType, id)
        // A known but unready spot is reported through the listener, so the caller sees a failure
        // callback rather than an exception.
        if (!spot.isReady) {
            listener.onAdFailed("Ad is not ready yet")
            return
        }

        val fullscreenUnitController = spot.selectedUnitController
        // Any other controller type makes showAd throw a TapsellException synchronously, before
        // anything is posted to the UI thread.
        if (fullscreenUnitController is InneractiveFullscreenUnitController) {
            // The Fyber SDK has to be driven from the UI thread
            uiExecutor {
                fullscreenUnitController.also {
                    it.setEventsListener(FullscreenEventsListener(listener))
                    if (adType == AdType.REWARDED) {
                        it.setRewardedListener {
                            cpuExecutor {
                                // The cast succeeds only because rewarded managers receive
                                // Rewarded listeners, as FyberRewardedAdapter passes; any other
                                // listener type would throw ClassCastException here.
                                listener as AdapterAdStateListener.Rewarded
                                listener.onRewarded()
                            }
                        }
                    }
                    it.show(activity)
                }
            }
        } else {
            throw TapsellException("${AdNetwork.Name.Fyber} $adType ad ${ErrorStage.SHOW} was requested, but resource type is not correct.")
        }
    }

    private class FullscreenEventsListener(private val listener: AdapterAdStateListener.ClosableAdStateListener) :
        InneractiveFullscreenAdEventsListener {
        override fun onAdClicked(ad: InneractiveAdSpot) {
            cpuExecutor { listener.onAdClicked() }
        }

        override fun onAdDismissed(ad: InneractiveAdSpot) {
            // The dismissal callback carries only the spot, so the close is reported with
            // completion state UNKNOWN.
            cpuExecutor { listener.onAdClosed(AdShowCompletionState.UNKNOWN) }
        }

        override fun onAdEnteredErrorState(spot: InneractiveAdSpot?, e: InneractiveUnitController.AdDisplayError?) {
            // A missing error yields an empty failure message.
            cpuExecutor { listener.onAdFailed(e?.message ?: "") }
        }

        override fun onAdImpression(ad: InneractiveAdSpot) {
            cpuExecutor { listener.onAdImpression() }
        }

        override fun onAdWillCloseInternalBrowser(ad: InneractiveAdSpot) {
            cpuExecutor { }
        }

        override fun onAdWillOpenExternalApp(ad: InneractiveAdSpot) {
            cpuExecutor { }
        }
    }
}
