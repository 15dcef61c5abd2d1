// Stand-in for the AppLovin MAX SDK: not rebuilt. initialize answers from the main looper,
// successfully (keeping the key) unless a test's own call set nextInitError. Native loads fill
// with a revenue drawn per fill (precision "estimated"), or the revenue and precision that a test's
// own call set here, or fail with the error a test's own call set (see com.applovin.mediation.nativeAds).
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxError

object AppLovinSdk {
    /**
     * The SDK's own initialization listener receives an AppLovinSdkConfiguration and no error,
     * whereas this stub hands it an error message, or null on success.
     */
    fun interface InitializationListener {
        /** error is null when the SDK started. */
        fun onSdkInitialized(error: String?)
    }

    /** The key of the last successful start. */
    var sdkKey: String? = null
        private set
    /** Set by a test's own call: the next start or load fails with this. */
    var nextInitError: String? = null
    var nextLoadError: MaxError? = null
    /** Set by a test's own call: the revenue and its precision that loaded ads carry (null: drawn per fill). */
    var revenue: Double? = null
    var revenuePrecision = "estimated"

    internal fun post(task: () -> Unit) {
        Handler(Looper.getMainLooper()).post(task)
    }

    fun initialize(context: Context, sdkKey: String, listener: InitializationListener) {
        val error = nextInitError
        nextInitError = null
        post {
            if (error == null) this.sdkKey = sdkKey
            listener.onSdkInitialized(error)
        }
    }
}
