/*
 * Converts an AppLovin revenue callback into a paid event for the mediation listener, handled on
 * the CPU executor. The revenue value is passed through as is, and the currency is always "USD".
 * The precision is read from the ad only when a RevenueComponent is registered and its
 * infoAdapter() is non-null. Otherwise the precision is UNKNOWN.
 */
package ir.tapsell.mediation.adapter.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.RevenuePrecisionType

class AdRevenueListener(private val listener: AdapterAdStateListener) : MaxAdRevenueListener {

    override fun onAdRevenuePaid(ad: MaxAd) {
        cpuExecutor {
            val revenue = ad.revenue
            // Only the four listed strings count: for example, "exact" gives PRECISE when the
            // component is present, but the same ad gives UNKNOWN when getComponent returns null.
            val precision = TapsellInternals.getComponent(RevenueComponent::class.java).let {
                if (it != null && it.infoAdapter() != null)
                    ad.revenuePrecision.let { precision ->
                        when (precision) {
                            "estimated" -> RevenuePrecisionType.ESTIMATED
                            "exact" -> RevenuePrecisionType.PRECISE
                            "publisher_defined" -> RevenuePrecisionType.PUBLISHER_PROVIDED
                            else -> RevenuePrecisionType.UNKNOWN
                        }
                    }
                else
                    RevenuePrecisionType.UNKNOWN
            }
            listener.onPaidEvent(AdRevenue(revenue, precision, "USD"))

        }
    }

}
