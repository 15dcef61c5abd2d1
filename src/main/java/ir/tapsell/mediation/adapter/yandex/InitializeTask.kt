/*
 * A function object, so an executor can run it. The initialization callback has no failure branch,
 * so onSuccess is the only outcome ever sent. The registry is built only when the SDK's callback
 * runs.
 */
package ir.tapsell.mediation.adapter.yandex

import android.content.Context

import com.yandex.mobile.ads.common.MobileAds

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.adnetwork.adapter.init.AdNetworkInitializationListener

/**
 * Initializes the Yandex SDK, then reports the initializer's registry on cpuExecutor.
 */
internal class InitializeTask(
    private val context: Context,
    private val listener: AdNetworkInitializationListener,
    private val initializer: AbstractYandexInitializer
) : () -> Unit {

    override fun invoke() {
        MobileAds.initialize(context) {
            cpuExecutor { listener.onSuccess(initializer.createAdapterRegistry()) }
        }
    }
}
