// Stand-in for the Chartboost Mediation (Helium) SDK: not rebuilt. start answers from the main
// looper, successfully unless a test's own call set nextStartError; the partner results list as
// started the partners in `partners`. Loads fill and shows play as design.md says; the consent
// setters keep their flags in `consents`.
package com.chartboost.heliumsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject

object HeliumSdk {
    interface HeliumSdkListener {
        fun didInitialize(error: Error?)
    }

    /** The partner adapters that start with the SDK. */
    val partners = mutableListOf("chartboost")
    /** Set by a test's own call: the next start, load or show fails with this message. */
    var nextStartError: String? = null
    var nextLoadError: String? = null
    var nextShowError: String? = null
    /** Set by a test's own call: the price of the winning bids (none when null); unset, each fill draws one. */
    var bidPrice: String? = null
        set(value) { field = value; bidPriceSet = true }
    internal var bidPriceSet = false
    val consents = mutableMapOf<String, Boolean>()

    internal fun post(task: () -> Unit) {
        Handler(Looper.getMainLooper()).post(task)
    }

    fun start(context: Context, appId: String, appSignature: String, options: HeliumInitializationOptions, listener: HeliumSdkListener) {
        val error = nextStartError?.let { Error(it) }
        nextStartError = null
        post { listener.didInitialize(error) }
    }

    /**
     * Every name in partners is listed as started and none as failed, whether or not start ran or
     * succeeded; the SDK reports each partner's actual outcome.
     */
    fun subscribeInitializationResults(observer: PartnerInitializationResultsObserver) {
        val success = JSONArray()
        partners.forEach { success.put(JSONObject().put("partner", it)) }
        val data = JSONObject().put("success", success).put("failure", JSONArray())
        post { observer.onPartnerInitializationResultsReady(PartnerInitializationResultsData(data)) }
    }

    fun setSubjectToGDPR(value: Boolean) { consents["gdpr"] = value }
    fun setSubjectToCoppa(value: Boolean) { consents["coppa"] = value }
    fun setUserHasGivenConsent(value: Boolean) { consents["consent"] = value }
    fun setCCPAConsent(value: Boolean) { consents["ccpa"] = value }
}

class HeliumInitializationOptions

class PartnerInitializationResultsData(val data: JSONObject)

interface PartnerInitializationResultsObserver {
    fun onPartnerInitializationResultsReady(data: PartnerInitializationResultsData)
}
