/*
 * Supplies the Android context by reading it from the stored core component on every call.
 */
package ir.tapsell.mediation.adapter.chartboost.di

import android.content.Context
import ir.tapsell.utils.common.di.Provider

object Context_Provider : Provider<Context> {
    override fun get(): Context = ChartboostComponentDependencies.coreComponent.context()
}
