/*
 * Sets up the Fyber adapter. buildComponent keeps the core component in a holder and creates the
 * component, and initialize starts the Fyber SDK with the configured key. The SDK reports back
 * through a callback. On success the callback registers the rewarded, interstitial and banner
 * adapters with the listener; otherwise it reports a failure. The adapters come from the inherited
 * component property, so the component must exist before the callback runs.
 */
package ir.tapsell.mediation.adapter.fyber

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import ir.tapsell.di.CoreComponent
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.init.AdNetworkInitializationListener
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.di.MediatorComponent

class FyberInitializer : AdapterInitializer<FyberAdapterComponent>() {
    override val adNetwork = AdNetwork.Name.Fyber

    override val componentType: Class<FyberAdapterComponent> = FyberAdapterComponent::class.java

    override fun buildComponent(
        core: CoreComponent,
        mediator: MediatorComponent
    ): FyberAdapterComponent {
        // Only the core component is kept; the mediator component is not needed by the Fyber adapters
        CoreComponentHolder.coreComponent = core
        return FyberComponentsImpl()
    }

    override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: AdNetworkInitializationListener
    ) {
        // Inside the lambda, this is the FyberInitializer. It is passed on so the companion helper
        // can reach its network name and component.
        InneractiveAdManager.initialize(context, config.key) { fyberInitStatus ->
            onFyberInitStatus(listener, this, fyberInitStatus)
        }
    }

    companion object {
        private fun onFyberInitStatus(
            listener: AdNetworkInitializationListener,
            initializer: FyberInitializer,
            fyberInitStatus: OnFyberMarketplaceInitializedListener.FyberInitStatus
        ) {
            // Only SUCCESSFULLY counts as success. Every other status is reported as a failure,
            // with the status constant's name placed in the message.
            if (fyberInitStatus == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY)
                listener.onSuccess(
                    AdapterRegistry.for_(initializer.adNetwork)
                        .withType(AdType.REWARDED, initializer.component.rewardedAdapter)
                        .withType(AdType.INTERSTITIAL, initializer.component.interstitialAdapter)
                        .withType(AdType.BANNER, initializer.component.bannerAdapter)
                )
            else
                listener.onFailure("Failed to initialize Fyber: ${fyberInitStatus.name}.")
        }
    }
}
