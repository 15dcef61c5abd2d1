// Stand-in for Google Mobile Ads' error of an ad source.
package com.google.android.gms.ads

class AdError(val code: Int, val message: String)
