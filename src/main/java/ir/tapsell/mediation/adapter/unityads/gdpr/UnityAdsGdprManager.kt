/*
 * Passes a user's GDPR consent choice to the Unity Ads SDK by writing it as a metadata entry and
 * committing it.
 */
package ir.tapsell.mediation.adapter.unityads.gdpr

import android.app.Activity
import android.content.Context

import com.unity3d.ads.metadata.MetaData

import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.adapter.unityads.UnityAdsComponent
import ir.tapsell.mediation.gdpr.AdapterGdprManager

class UnityAdsGdprManager(private val context: Context) : AdapterGdprManager<UnityAdsComponent>() {

    override fun setUserConsent(activity: Activity?, consent: Boolean) {
        Tlog.trace("UnityAds", "setUserConsent: $consent")
        // Falls back to the constructor context when no activity is given, so consent can be set
        // without one.
        val metaData = MetaData(activity ?: context)
        metaData[META_DATA_GDPR] = consent
        metaData.commit()
    }

    companion object {
        private const val META_DATA_GDPR = "gdpr.consent"
    }
}
