// Stand-in for the ad-mediation SDK (adapter-facing part): a network's ids from the host's
// configuration.
package ir.tapsell.mediation.adnetwork.config

data class AdNetworkConfig(val id: String?, val key: String)
