// Stand-in for the Wortise ads SDK's consent dialog: no dialog; it answers from the main looper
// whether it asked, which it does once (consent is no longer required afterwards).
package com.wortise.ads.consent

import android.app.Activity
import com.wortise.ads.WortiseSdk

object ConsentManager {
    private var asked = false

    fun requestIfRequired(activity: Activity, listener: (Boolean) -> Unit) = WortiseSdk.post {
        // No dialog appears here, unlike the real SDK.
        listener(!asked)
        asked = true
    }
}
