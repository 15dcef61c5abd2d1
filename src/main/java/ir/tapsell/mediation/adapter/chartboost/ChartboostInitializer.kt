/*
 * Starts the Helium SDK with the app signature from config.id and the key from config.key, then
 * tells the mediation listener whether Chartboost's own partner adapter came up. The start call
 * runs inside uiExecutor. If didInitialize reports an error, the failure is passed on. Otherwise
 * the code subscribes to partner initialization results and scans their "success" array for the
 * Chartboost partner. Only when that entry exists does the listener get a registry that pairs the
 * rewarded, interstitial and banner types with adapters from the component, which buildComponent
 * wires from the core and mediator components. Listener calls made from the SDK callbacks run
 * inside cpuExecutor.
 */
package ir.tapsell.mediation.adapter.chartboost

import android.content.Context
import com.chartboost.heliumsdk.HeliumInitializationOptions
import com.chartboost.heliumsdk.HeliumSdk
import com.chartboost.heliumsdk.PartnerInitializationResultsData
import com.chartboost.heliumsdk.PartnerInitializationResultsObserver
import ir.tapsell.di.CoreComponent
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.log.Tlog
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adapter.chartboost.di.ChartboostComponent
import ir.tapsell.mediation.adapter.chartboost.di.DIChartboostComponent
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.init.AdNetworkInitializationListener
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.di.MediatorComponent

internal class ChartboostInitializer : AdapterInitializer<ChartboostComponent>() {
    override val adNetwork: AdNetwork.Name
        get() = AdNetwork.Name.Chartboost
    override val componentType: Class<ChartboostComponent>
        get() = ChartboostComponent::class.java

    override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: AdNetworkInitializationListener
    ) {
        // A null config.id fails at once with "App signature not provided.", and the SDK is never
        // started.
        config.id?.let { appSignature ->
            uiExecutor {
                HeliumSdk.start(context, config.key, appSignature,
                    HeliumInitializationOptions(),
                    object : HeliumSdk.HeliumSdkListener {
                        override fun didInitialize(error: Error?) {
                            if (error != null) {
                                // Kotlin's toString on a nullable message means a missing message
                                // arrives as the text "null".
                                cpuExecutor { listener.onFailure(error.message.toString()) }
                            } else {
                                HeliumSdk.subscribeInitializationResults(object :
                                    PartnerInitializationResultsObserver {
                                    override fun onPartnerInitializationResultsReady(data: PartnerInitializationResultsData) {
                                        cpuExecutor {
                                            // data.data is a JSON object whose "success" array
                                            // holds one object per partner, each with a "partner"
                                            // string.
                                            val successArray =
                                                data.data.getJSONArray("success")
                                            // Example: entries for "chartboost" and another
                                            // partner yield the chartboost object, while an array
                                            // without it gives null and the failure branch below.
                                            val chartboostAdapter = (0 until successArray.length())
                                                .map { successArray.getJSONObject(it) }
                                                .firstOrNull { jsonObject ->
                                                    jsonObject.getString("partner") == "chartboost"
                                                }

                                            if (chartboostAdapter != null) {
                                                // The registry is keyed by adNetwork, the Chartboost
                                                // name. The chained withType calls pair each ad type
                                                // with an adapter taken from the inherited
                                                // component.
                                                listener.onSuccess(
                                                    AdapterRegistry.for_(adNetwork)
                                                        .withType(
                                                            AdType.REWARDED,
                                                            component.rewardedAdapter()
                                                        )
                                                        .withType(
                                                            AdType.INTERSTITIAL,
                                                            component.interstitialAdapter()
                                                        )
                                                        .withType(
                                                            AdType.BANNER,
                                                            component.bannerAdapter()
                                                        )
                                                )
                                            } else {
                                                listener.onFailure("Chartboost adapter was not found in Chartboost internal adapters.")
                                            }

                                            // The log is written after either outcome and records
                                            // the full results JSON, which helps explain a
                                            // failure.
                                            Tlog.debug(
                                                LogTag.T_CHARTBOOST,
                                                "Chartboost adapters were initialized",
                                                "Data" to data.data.toString()
                                            )
                                        }
                                    }

                                })
                            }

                        }

                    })
            }
        } ?: run { listener.onFailure("App signature not provided.") }
    }

    override fun buildComponent(
        core: CoreComponent,
        mediator: MediatorComponent
    ): ChartboostComponent {
        // The builder is given both parent components before build is called.
        return DIChartboostComponent.builder()
            .coreComponent(core)
            .mediatorComponent(mediator)
            .build()
    }


}
