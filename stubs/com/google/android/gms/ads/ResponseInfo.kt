// Stand-in for Google Mobile Ads' response info of a loaded ad: the mediation chain it went through.
package com.google.android.gms.ads

class ResponseInfo(val mediationAdapterClassName: String?, val adapterResponses: List<AdapterResponseInfo>)
