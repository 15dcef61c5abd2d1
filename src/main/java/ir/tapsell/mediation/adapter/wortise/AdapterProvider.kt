/*
 * Holds one app-open adapter in a shared, nullable companion field.
 */
package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.utils.common.di.Provider

class AdapterProvider : Provider<WortiseAppOpenAdapter> {
    
    companion object {
        var instance: WortiseAppOpenAdapter? = null
    }
}
