// Stand-in for the ad-mediation SDK (adapter-facing part): resolves a network's key, as a network
// reports it, to the name of a mediated network (Unknown when none matches).
package ir.tapsell.mediation.adnetwork.adapter

import ir.tapsell.mediation.adnetwork.AdNetwork

class MediationInfoAdapter {
    fun resolveAdNetworkName(key: String?): String =
        (AdNetwork.Name.entries.firstOrNull { it.name.equals(key?.replace("_", ""), ignoreCase = true) }
            ?: AdNetwork.Name.Unknown).name
}
