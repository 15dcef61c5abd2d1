package ir.tapsell.mediation.adapter.wortise.gdpr

import android.app.Activity

import com.wortise.ads.consent.ConsentManager

/**
 * Functional wrapper for the consent dialog trigger callback.
 */
internal class ConsentRequestAction(private val activity: Activity) : () -> Unit {
    /**
     * ConsentManager decides whether the dialog is actually shown. The result only reaches
     * ConsentResultLogger.
     */
    override fun invoke() {
        ConsentManager.requestIfRequired(activity, ConsentResultLogger)
    }
}
