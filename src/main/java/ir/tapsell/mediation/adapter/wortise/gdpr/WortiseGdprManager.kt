/*
 * Passes a user's GDPR consent choice on to Wortise. When consent is true and an activity is
 * given, a ConsentRequestAction is handed to WortiseSdk.wait, and that action runs the Wortise
 * consent request, whose result is only logged. A false consent is logged and nothing else is
 * done.
 */
package ir.tapsell.mediation.adapter.wortise.gdpr

import android.app.Activity

import com.wortise.ads.WortiseSdk

import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.adapter.wortise.WortiseAdapterComponent
import ir.tapsell.mediation.gdpr.AdapterGdprManager

/**
 * [WortiseGdprManager] handles GDPR consent with Wortise.
 */
internal class WortiseGdprManager: AdapterGdprManager<WortiseAdapterComponent>() {

    override fun setUserConsent(activity: Activity?, consent: Boolean) {
        Tlog.trace("Wortise","setUserConsent: $consent")
        // A missing activity is reported only when consent is true, because the consent dialog
        // needs an activity to show.
        if (consent) {
            if (activity != null) {
                requestConsentDialog(activity)
            } else {
                Tlog.error("Wortise","Activity instance is required to set user consent")
            }
        }
    }

    private fun requestConsentDialog(activity: Activity) {
        WortiseSdk.wait(ConsentRequestAction(activity))
    }
}
