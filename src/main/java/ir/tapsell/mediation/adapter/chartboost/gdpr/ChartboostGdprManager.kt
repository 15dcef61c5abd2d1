/*
 * Forwards one consent flag from the mediation layer to the Helium SDK's privacy settings.
 */
package ir.tapsell.mediation.adapter.chartboost.gdpr

import android.app.Activity
import com.chartboost.heliumsdk.HeliumSdk
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.adapter.chartboost.di.ChartboostComponent
import ir.tapsell.mediation.gdpr.AdapterGdprManager

class ChartboostGdprManager : AdapterGdprManager<ChartboostComponent>() {
    override fun setUserConsent(activity: Activity?, consent: Boolean) {
        Tlog.trace("Chartboost", "setUserConsent: $consent")
        // The same flag is applied to GDPR applicability, COPPA, user consent and CCPA. So true
        // turns all four on and false turns all four off.
        HeliumSdk.setSubjectToGDPR(consent)
        HeliumSdk.setSubjectToCoppa(consent)
        HeliumSdk.setUserHasGivenConsent(consent)
        HeliumSdk.setCCPAConsent(consent)
    }
}
