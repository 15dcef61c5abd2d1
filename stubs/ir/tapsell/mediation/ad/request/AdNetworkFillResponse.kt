// Stand-in for the ad-mediation SDK (adapter-facing part): one network's part in answering a
// request. Adapters build it in two forms: all five fields, or name/status/latency/error.
package ir.tapsell.mediation.ad.request

import ir.tapsell.utils.common.Time

enum class AdNetworkFillStatus { FILLED, FAILED, UNREACHED }

data class AdNetworkFillResponse(
    val adNetworkName: String,
    val adNetworkFillStatus: AdNetworkFillStatus,
    val latency: Time,
    val error: String?,
    val subResponses: List<AdNetworkFillResponse>
) {
    constructor(name: String, status: AdNetworkFillStatus, latency: Time, error: String?) :
        this(name, status, latency, error, emptyList())
}
