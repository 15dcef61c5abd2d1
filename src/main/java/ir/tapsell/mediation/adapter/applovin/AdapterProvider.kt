/*
 * Provider type for ApplovinNativeAdapter, with a shared, mutable companion instance slot.
 */
package ir.tapsell.mediation.adapter.applovin

import ir.tapsell.utils.common.di.Provider

class AdapterProvider : Provider<ApplovinNativeAdapter> {
    companion object {
        var instance: ApplovinNativeAdapter? = null
    }
}
