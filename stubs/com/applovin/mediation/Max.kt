// Stand-in for the AppLovin MAX SDK: a loaded ad (revenue, precision, the waterfall that filled
// it), a load error, the waterfall of network responses, and the revenue listener.
package com.applovin.mediation

class MaxAd(val adUnitId: String, val revenue: Double, val revenuePrecision: String, val waterfall: MaxWaterfall)

data class MaxError(val code: Int, val message: String, val waterfall: MaxWaterfall? = null)

class MaxWaterfall(val networkResponses: List<MaxNetworkResponse>)

class MaxNetworkResponse(val networkName: String, val loadState: LoadState, val latencyMillis: Long, val error: MaxError?) {
    enum class LoadState { LOADED, FAILED }
}

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
