// Stand-in for the ad-mediation SDK (adapter-facing part): a network's entry point. The host builds
// the network's component (and sets it as `component`), then initializes the network and gets its
// adapters through the listener.
package ir.tapsell.mediation.adnetwork.adapter.init

import android.content.Context
import ir.tapsell.di.CoreComponent
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.di.MediatorComponent

interface AdapterComponent

interface AdNetworkInitializationListener {
    fun onSuccess(registry: AdapterRegistry)
    fun onFailure(message: String)
}

abstract class AdapterInitializer<T : AdapterComponent> {
    abstract val adNetwork: AdNetwork.Name
    abstract val componentType: Class<T>
    lateinit var component: T

    abstract fun buildComponent(core: CoreComponent, mediator: MediatorComponent): T
    abstract fun initialize(context: Context, config: AdNetworkConfig, listener: AdNetworkInitializationListener)
}
