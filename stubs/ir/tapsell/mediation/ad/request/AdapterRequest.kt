// Stand-in for the ad-mediation SDK (adapter-facing part): what the host asks an adapter to load:
// the network's zone and one mediation request id per ad wanted.
package ir.tapsell.mediation.ad.request

sealed class AdapterRequest(val zoneId: String, val mediationRequestIds: List<String>) {
    class Banner(zoneId: String, mediationRequestIds: List<String>, val bannerSize: BannerSize) :
        AdapterRequest(zoneId, mediationRequestIds)
    class Interstitial(zoneId: String, mediationRequestIds: List<String>) : AdapterRequest(zoneId, mediationRequestIds)
    class Rewarded(zoneId: String, mediationRequestIds: List<String>) : AdapterRequest(zoneId, mediationRequestIds)
    class Native(zoneId: String, mediationRequestIds: List<String>) : AdapterRequest(zoneId, mediationRequestIds)
    class AppOpen(zoneId: String, mediationRequestIds: List<String>) : AdapterRequest(zoneId, mediationRequestIds)
}
