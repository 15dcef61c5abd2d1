/*
 * Bridges the callbacks of one Wortise native load back into the mediation layer for a single
 * request id, moving every callback's work onto cpuExecutor. Clicks and impressions are pushed as
 * true into the relays the shared nativeComponent keeps under requestId, so a subscriber attached
 * at show time receives them. A failed load is reported with the SDK error's name. A successful
 * load stores the Google native ad under requestId, then reports one fill entry per ad source.
 */
package ir.tapsell.mediation.adapter.wortise

import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.wortise.ads.AdError
import com.wortise.ads.natives.GoogleNativeAd
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkFillStatus
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.millis

class WortiseNativeListener(
    private val nativeComponent: MediationInfoAwareAdapter,
    val requestId: String,
    val listener: AdNetworkRequestListener
) : GoogleNativeAd.Listener {
    override fun onNativeClicked(ad: GoogleNativeAd) {
        cpuExecutor {
            nativeComponent.clickSubjects.fetchOrCreate(requestId).accept(true)
        }
    }

    override fun onNativeFailedToLoad(ad: GoogleNativeAd, error: AdError) {
        cpuExecutor {
            listener.onFailure(requestId, error.name, emptyList())
        }
    }

    override fun onNativeImpression(ad: GoogleNativeAd) {
        cpuExecutor {
            nativeComponent.impressionSubjects.fetchOrCreate(requestId).accept(true)
        }
    }

    override fun onNativeLoaded(ad: GoogleNativeAd, nativeAd: NativeAd) {
        cpuExecutor {
            // The ad is stored before success is reported, so a show triggered by that report can
            // find it by requestId.
            nativeComponent.nativeAds[requestId] = nativeAd
            // Without response info there are no per-source results, so success is reported with
            // an empty fill list.
            nativeAd.responseInfo?.let { responseInfo: ResponseInfo ->
                Tlog.trace("Wortise", "New native Ad was loaded successfully", "MediationAdapterClassName" to responseInfo.mediationAdapterClassName)
                listener.onSuccess(
                    requestId,
                    responseInfo.adapterResponses.map {
                        AdNetworkFillResponse(
                            name = nativeComponent.mediationInfoHolder.mediationInfoAdapter.resolveAdNetworkName(
                                it.adSourceName
                            ),
                            // No latency and no error means the source was never reached
                            status = when {
                                it.latencyMillis == 0L && it.adError == null -> {
                                    AdNetworkFillStatus.UNREACHED
                                }

                                // This branch is reached only when latency is non-zero, so a
                                // source with no error counts as filled; for example, a latency of
                                // 120 ms and no error gives FILLED.
                                it.adError == null -> {
                                    AdNetworkFillStatus.FILLED
                                }

                                else -> {
                                    // Any error marks the source FAILED whatever its latency, a
                                    // latency of 0 included.
                                    AdNetworkFillStatus.FAILED
                                }
                            },
                            latency = it.latencyMillis.millis(),
                            error = it.adError?.message,
                        )
                    }
                )
            } ?: listener.onSuccess(requestId, emptyList())

        }
    }
}
