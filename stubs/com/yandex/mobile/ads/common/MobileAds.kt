// Stand-in for the Yandex Mobile Ads SDK: not rebuilt. initialize answers from the main looper;
// a load answers from the main looper with an ad built from the request, or with the error that
// a test's own call set in nextLoadError.
package com.yandex.mobile.ads.common

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    /** Set by a test's own call: the next banner or native load fails with this text. */
    var nextLoadError: String? = null

    fun initialize(context: Context, listener: InitializationListener) {
        post { listener.onInitializationCompleted() }
    }

    /** Answers the error of the next load (and clears it), or null when it fills. */
    internal fun takeLoadError(): AdRequestError? = nextLoadError?.let { AdRequestError(it) }.also { nextLoadError = null }

    internal fun post(task: () -> Unit) {
        Handler(Looper.getMainLooper()).post(task)
    }
}

fun interface InitializationListener {
    fun onInitializationCompleted()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

/**
 * Carries only a description; the SDK's AdRequestError also carries an error code.
 */
class AdRequestError(val description: String)

/** What the SDK tells of an impression (the project reads none of it). */
class ImpressionData internal constructor()
