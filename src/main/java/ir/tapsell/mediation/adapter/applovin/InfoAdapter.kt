/*
 * Turns AppLovin MAX waterfall data into the mediator's per-network fill records. Each entry gets
 * the name that the MediationInfoAdapter resolves from MAX's network name and FILLED or FAILED
 * from its load state. It also gets its latency as millis, plus the ErrorCodeMapper text when the
 * network reported an error, and null otherwise.
 */
package ir.tapsell.mediation.adapter.applovin

import com.applovin.mediation.MaxNetworkResponse.LoadState
import com.applovin.mediation.MaxWaterfall
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkFillStatus
import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter
import ir.tapsell.utils.common.millis

class InfoAdapter(
    private val mediationInfoAdapter: MediationInfoAdapter
) {
    /**
     * One fill response per network of the MAX waterfall, in its order; none without a waterfall.
     */
    fun mapWaterfall(waterfall: MaxWaterfall?): List<AdNetworkFillResponse> =
        waterfall?.networkResponses.orEmpty().map { response ->
            AdNetworkFillResponse(
                mediationInfoAdapter.resolveAdNetworkName(response.networkName),
                when (response.loadState) {
                    LoadState.LOADED -> AdNetworkFillStatus.FILLED
                    LoadState.FAILED -> AdNetworkFillStatus.FAILED
                },
                millis(response.latencyMillis),
                response.error?.let { ErrorCodeMapper.map(it) }
            )
        }
}
