package ir.tapsell.mediation.adapter.wortise.gdpr

import ir.tapsell.internal.log.Tlog

/**
 * Functional wrapper for logging the consent result.
 */
internal object ConsentResultLogger : (Boolean) -> Unit {
    /**
     * Stateless object, so one instance serves every request. The result is only traced.
     */
    override fun invoke(result: Boolean) {
        Tlog.trace("Wortise", "onConsentRequestResult: $result")
    }
}
