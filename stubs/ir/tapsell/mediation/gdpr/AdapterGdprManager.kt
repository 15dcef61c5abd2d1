// Stand-in for the ad-mediation SDK (adapter-facing part): a network's consent setter, which the
// host calls with the user's GDPR consent.
package ir.tapsell.mediation.gdpr

import android.app.Activity
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterComponent

abstract class AdapterGdprManager<T : AdapterComponent> {
    abstract fun setUserConsent(activity: Activity?, consent: Boolean)
}
