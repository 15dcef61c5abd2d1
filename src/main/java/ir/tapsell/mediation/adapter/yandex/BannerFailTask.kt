/*
 * A function object, so an executor can run it. It passes the Yandex error description as the
 * failure text and an empty list as the last argument.
 */
package ir.tapsell.mediation.adapter.yandex

import com.yandex.mobile.ads.common.AdRequestError

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

/**
 * A failed banner load, reported to the request listener with the error's text.
 */
internal class BannerFailTask(
    private val listener: AdNetworkRequestListener,
    private val adId: String,
    private val error: AdRequestError
) : () -> Unit {
    override fun invoke() {
        listener.onFailure(adId, error.description, emptyList())
    }
}
