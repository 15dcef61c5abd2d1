/*
 * Converts a winning-bid map of strings into the mediation's revenue and fill-response types. The
 * "price" becomes a USD revenue value, and "partner_id" becomes a network name through
 * MediationInfoAdapter.
 */
package ir.tapsell.mediation.adapter.chartboost.adaptation

import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkFillStatus
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter
import ir.tapsell.utils.common.millis

class InfoAdapter(
    private val mediationInfoAdapter: MediationInfoAdapter
) {
    companion object {
        private const val USD_CURRENCY = "USD"
    }

    /**
     * A null key skips the lookup and gives the name of AdNetwork.Name.Unknown.
     */
    private fun resolveAdNetworkName(adNetworkKey: String?): String {
        return adNetworkKey?.let { key ->
            mediationInfoAdapter.resolveAdNetworkName(key)
        } ?: AdNetwork.Name.Unknown.name
    }

    /**
     * A missing or non-numeric "price" yields -1.0. For example, "0.75" gives 0.75 USD and "abc"
     * gives -1.0.
     */
    fun resolveWinningBid(winningBidInfo: Map<String, String>): AdRevenue {
        return AdRevenue(
            value = winningBidInfo["price"]?.let {
                try {
                    it.toDouble()
                } catch (exc: NumberFormatException) {
                    -1.0
                }

            } ?: -1.0,
            currency = USD_CURRENCY
        )
    }

    /**
     * Always returns exactly one FILLED response, with latency millis(-1L), a null fourth argument
     * and an empty list.
     */
    fun resolveWinningNetwork(winningBidInfo: Map<String, String>): List<AdNetworkFillResponse> {
        return listOf(
            AdNetworkFillResponse(
                adNetworkName = resolveAdNetworkName(winningBidInfo["partner_id"]),
                adNetworkFillStatus = AdNetworkFillStatus.FILLED,
                latency = millis(-1L),
                null,
                emptyList()
            )
        )
    }
}
