/*
 * Base initializer for the Yandex adapter, fixing the network name and the component type so
 * subclasses cannot change them. buildComponent stores the core component in YandexComponents
 * before creating the adapter component. initialize then posts an InitializeTask that receives
 * this initializer along with the context and the listener. Subclasses supply only the adapter
 * registry.
 */
package ir.tapsell.mediation.adapter.yandex

import android.content.Context

import ir.tapsell.di.CoreComponent
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.init.AdNetworkInitializationListener
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.di.MediatorComponent

abstract class AbstractYandexInitializer: AdapterInitializer<YandexAdapterComponent>()   {

    final override val adNetwork: AdNetwork.Name = AdNetwork.Name.Yandex
    final override val componentType: Class<YandexAdapterComponent> = YandexAdapterComponent::class.java

    final override fun buildComponent(
        core: CoreComponent,
        mediator: MediatorComponent
    ): YandexAdapterComponent {
        // Stored globally so that code which never receives this component can still reach the
        // core component.
        YandexComponents.coreComponent = core
        return YandexComponentImpl()
    }

    final override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: AdNetworkInitializationListener
    ) {
        // Initialization is posted to the UI executor instead of running on the caller's thread.
        uiExecutor(InitializeTask(context, listener, this@AbstractYandexInitializer))
    }

    /**
     * Returns the adapter registry for the adapter implementation.
     */
    abstract fun createAdapterRegistry(): AdapterRegistry
}
