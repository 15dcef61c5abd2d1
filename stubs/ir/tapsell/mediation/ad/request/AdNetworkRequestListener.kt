// Stand-in for the ad-mediation SDK (adapter-facing part): how an adapter answers a request, per
// mediation request id, with the fills of the networks behind it.
package ir.tapsell.mediation.ad.request

interface AdNetworkRequestListener {
    fun onSuccess(id: String, fills: List<AdNetworkFillResponse>)
    fun onFailure(id: String, message: String, fills: List<AdNetworkFillResponse>)
}
