/*
 * Registers Unity Ads with the mediator for banner, rewarded and interstitial ads. buildComponent
 * runs first: it keeps the core component and returns the provider that initialize later reads
 * through component. Both fullscreen adapters share one LoadCallbackStore, which this class opens
 * when the SDK's start ends either way. Each adapter gets its own AdTypeState from the store.
 */
package ir.tapsell.mediation.adapter.unityads

import android.content.Context
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import ir.tapsell.di.CoreComponent
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.init.AdNetworkInitializationListener
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.di.MediatorComponent

internal class UnityAdsInitializer : AdapterInitializer<UnityAdsComponent>() {
    override val adNetwork = AdNetwork.Name.UnityAds

    override val componentType: Class<UnityAdsComponent> = UnityAdsComponent::class.java

    override fun buildComponent(core: CoreComponent, mediator: MediatorComponent): UnityAdsComponent {
        // Only the core component is kept: the banner adapter takes its context from it.
        CoreComponentHolder.coreComponent = core
        return UnityAdsComponentProvider()
    }

    override fun initialize(context: Context, config: AdNetworkConfig, listener: AdNetworkInitializationListener) {
        // Both stores are fetched before UnityAds.initialize, so the listener below and the
        // adapters registered afterwards hold the very same LoadCallbackStore.
        val states = component.adTypeStateStore()
        val loads = component.loadCallbackStore()
        // config.key is passed as the Unity Ads game id.
        UnityAds.initialize(context, config.key, object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {
                // Loads asked for while Unity Ads was starting run now.
                cpuExecutor { loads.onInitialized() }
            }

            override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String?) {
                // Waiting and later loads run too: Unity Ads' own load then fails them as not initialized.
                cpuExecutor {
                    // The queue is opened before the failure is reported, so waiting loads run
                    // first. Only then does the mediator hear of a failure, after it was already
                    // given the adapters.
                    loads.onInitialized()
                    // The text carries the error's enum name and the message; a missing message
                    // prints as "null".
                    listener.onFailure("Failed to initialize Unity Ads: ${error.name}: $message")
                }
            }
        })
        // The adapters are handed on at once; fullscreen loads wait in the LoadCallbackStore until
        // Unity Ads' start has ended.
        listener.onSuccess(
            AdapterRegistry.for_(adNetwork)
                .withType(AdType.BANNER, component.bannerAdapter())
                .withType(AdType.REWARDED, UnityAdsRewardedAdapter(states.rewarded, loads))
                .withType(AdType.INTERSTITIAL, UnityAdsInterstitialAdapter(states.interstitial, loads))
        )
    }
}
