/*
 * Base initializer for the Wortise ad network that fixes the network name and component type,
 * builds the adapter component and starts the Wortise SDK. Subclasses choose which adapters are
 * registered through createAdapterRegistry, which runs only after the SDK completion callback
 * fires.
 */
package ir.tapsell.mediation.adapter.wortise

import android.content.Context

import com.wortise.ads.WortiseSdk

import ir.tapsell.di.CoreComponent
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.init.AdNetworkInitializationListener
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.di.MediatorComponent

abstract class AbstractWortiseInitializer :
    AdapterInitializer<WortiseAdapterComponent>() {
    
    final override val adNetwork: AdNetwork.Name = AdNetwork.Name.Wortise
    
    final override val componentType: Class<WortiseAdapterComponent> =
        WortiseAdapterComponent::class.java
    
    final override fun buildComponent(
        core: CoreComponent,
        mediator: MediatorComponent
    ): WortiseAdapterComponent {
        // The core and mediator components go into the shared WortiseComponents object before the
        // factory is returned.
        WortiseComponents.coreComponent = core
        WortiseComponents.mediatorComponent = mediator
        return AdapterFactoryImpl()
    }

    final override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: AdNetworkInitializationListener
    ) {
        WortiseSdk.initialize(context, config.key) {
            // The SDK completion callback is moved onto cpuExecutor before the registry is built
            // and handed to the listener as success.
            cpuExecutor {
                listener.onSuccess(createAdapterRegistry())
            }
        }
    }

    abstract fun createAdapterRegistry(): AdapterRegistry
}
