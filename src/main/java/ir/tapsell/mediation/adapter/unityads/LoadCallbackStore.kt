/*
 * Once initialized is set it is never reset, so every later load runs at once on the caller's
 * thread.
 */
package ir.tapsell.mediation.adapter.unityads

/**
 * Loads asked for before Unity Ads' start has ended wait here and run, in order, once it has
 * (complete or failed).
 */
class LoadCallbackStore {
    private var initialized = false
    private val pending = mutableListOf<() -> Unit>()

    internal fun runOrDefer(load: () -> Unit) {
        if (initialized) load() else pending += load
    }

    internal fun onInitialized() {
        initialized = true
        // The queue is copied and cleared before it runs, so a second onInitialized call finds it
        // empty and runs no load twice.
        pending.toList().also { pending.clear() }.forEach { it() }
    }
}

internal object LoadCallbackStoreHolder {
    var instance: LoadCallbackStore? = null
}
