// Stand-in for the Wortise ads SDK's entry point (not the real SDK): initializing finishes from
// the main looper; ad loads fill from the main looper unless a test's own call made the next fail.
package com.wortise.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.ResponseInfo

object WortiseSdk {
    private var initialized = false
    private val waiting = mutableListOf<() -> Unit>()
    private var nextError: AdError? = null
    private var nextResponseInfo: ResponseInfo? = null

    fun initialize(context: Context, appKey: String, listener: () -> Unit) {
        // The appKey is ignored and initializing never fails here, unlike the real SDK, which uses
        // the key to identify the app.
        post {
            initialized = true
            listener()
            waiting.toList().also { waiting.clear() }.forEach { it() }
        }
    }

    /** Runs the action once the SDK is initialized: at once if it already is. */
    fun wait(action: () -> Unit) {
        if (initialized) action() else waiting += action
    }

    /** For tests: the next ad load fails with this error. */
    fun failNextLoad(error: AdError) {
        nextError = error
    }

    /** For tests: the next native ad carries this response info (none otherwise). */
    fun respondNextNative(info: ResponseInfo) {
        nextResponseInfo = info
    }

    internal fun takeResponseInfo(): ResponseInfo? = nextResponseInfo.also { nextResponseInfo = null }

    internal fun load(failed: (AdError) -> Unit, filled: () -> Unit) = post {
        val error = nextError.also { nextError = null }
        if (error != null) failed(error) else filled()
    }

    internal fun post(work: () -> Unit) {
        Handler(Looper.getMainLooper()).post(work)
    }
}
