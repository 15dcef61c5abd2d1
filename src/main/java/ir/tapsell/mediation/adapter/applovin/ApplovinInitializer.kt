/*
 * Plugs AppLovin into the Tapsell mediator as an adapter for native ads only. buildComponent wires
 * a RevenueComponent around the mediator's info adapter. initialize then starts the SDK and, only
 * on success, hands the mediator a registry whose native entry is component.nativeAdapter(). The
 * native adapter is shared through AdapterProvider, so every later component returns the first
 * adapter, together with the InfoAdapter it was built with.
 */
package ir.tapsell.mediation.adapter.applovin

import android.content.Context
import com.applovin.sdk.AppLovinSdk
import ir.tapsell.di.CoreComponent
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.init.AdNetworkInitializationListener
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.di.MediatorComponent

internal class ApplovinInitializer : AdapterInitializer<RevenueComponent>() {
    override val adNetwork: AdNetwork.Name
        get() = AdNetwork.Name.Applovin
    override val componentType: Class<RevenueComponent>
        get() = RevenueComponent::class.java

    /**
     * Starts the SDK with config.key on the UI executor; the result is reported on the CPU
     * executor, with the native adapter as the only one registered.
     */
    override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: AdNetworkInitializationListener
    ) {
        uiExecutor {
            // The callback's error is null on success. Any other value goes to onFailure as it is,
            // and then no registry is sent.
            AppLovinSdk.initialize(context, config.key) { error ->
                cpuExecutor {
                    if (error != null) {
                        listener.onFailure(error)
                    } else {
                        // Calling nativeAdapter here creates the adapter if AdapterProvider holds
                        // none yet.
                        listener.onSuccess(
                            AdapterRegistry.for_(adNetwork)
                                .withType(AdType.NATIVE, component.nativeAdapter())
                        )
                    }
                }
            }
        }
    }

    /**
     * The native adapter is made on first use and then kept in AdapterProvider.instance.
     */
    override fun buildComponent(
        core: CoreComponent,
        mediator: MediatorComponent
    ): RevenueComponent {
        // One InfoAdapter per component, returned by infoAdapter() and handed to the native
        // adapter it builds.
        val infoAdapter = InfoAdapter(mediator.mediationInfoAdapter())
        return object : RevenueComponent {
            override fun infoAdapter(): InfoAdapter = infoAdapter

            // If AdapterProvider.instance is already set, that adapter is returned even when a
            // different component built it.
            override fun nativeAdapter(): ApplovinNativeAdapter = AdapterProvider.instance
                ?: ApplovinNativeAdapter(core.context(), infoAdapter).apply {
                    AdapterProvider.instance = this
                }
        }
    }
}
