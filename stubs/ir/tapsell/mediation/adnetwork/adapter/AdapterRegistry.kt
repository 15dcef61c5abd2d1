// Stand-in for the ad-mediation SDK (adapter-facing part): the adapters a network offers, per ad
// type, handed to the host when the network is initialized.
package ir.tapsell.mediation.adnetwork.adapter

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetwork

class AdapterRegistry private constructor(val adNetwork: AdNetwork.Name) {
    private val byType = linkedMapOf<AdType, AdNetworkAdapter<*>>()
    val adapters: Map<AdType, AdNetworkAdapter<*>> get() = byType

    fun withType(type: AdType, adapter: AdNetworkAdapter<*>): AdapterRegistry = apply { byType[type] = adapter }

    companion object {
        @JvmStatic
        fun for_(adNetwork: AdNetwork.Name) = AdapterRegistry(adNetwork)
    }
}
