/*
 * A function object, so an executor can run it. It pushes true into the id's impression relay in
 * the holder, creating that relay first if none exists for adId.
 */
package ir.tapsell.mediation.adapter.yandex

import com.yandex.mobile.ads.common.ImpressionData

import ir.tapsell.mediation.utils.common.fetchOrCreate

/**
 * A banner impression, handed to the shown banner's listener through the holder's relay. The
 * impression data is not forwarded.
 */
internal class BannerImpressionTask(
    private val owner: YandexBannerHolder,
    private val adId: String,
    private val impressionData: ImpressionData?
) : () -> Unit {
    override fun invoke() {
        owner.impressions.fetchOrCreate(adId).accept(true)
    }
}
