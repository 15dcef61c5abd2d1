// Stand-in for Google Mobile Ads' result of one ad source in a response's mediation chain.
package com.google.android.gms.ads

class AdapterResponseInfo(val adSourceName: String, val latencyMillis: Long, val adError: AdError?)
