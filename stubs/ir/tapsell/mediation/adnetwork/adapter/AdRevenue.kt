// Stand-in for the ad-mediation SDK (adapter-facing part): an ad's paid event and its errors.
package ir.tapsell.mediation.adnetwork.adapter

import ir.tapsell.internal.TapsellException
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetwork

enum class RevenuePrecisionType { ESTIMATED, PRECISE, PUBLISHER_PROVIDED, UNKNOWN }

data class AdRevenue(
    val value: Double,
    val precision: RevenuePrecisionType = RevenuePrecisionType.UNKNOWN,
    val currency: String
)

enum class ErrorStage { SHOW, DESTROY }

class AdNotFoundException(
    val adNetwork: AdNetwork.Name,
    val adType: AdType,
    val mediationRequestId: String,
    val stage: ErrorStage = ErrorStage.SHOW
) : TapsellException("$adNetwork $adType ad $stage was requested, but no ad was found with id $mediationRequestId.")
