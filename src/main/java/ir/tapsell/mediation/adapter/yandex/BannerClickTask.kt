/*
 * As a () -> Unit it can be handed straight to an executor. fetchOrCreate makes the id's click
 * relay if none exists.
 */
package ir.tapsell.mediation.adapter.yandex

import ir.tapsell.mediation.utils.common.fetchOrCreate

/**
 * A banner click, handed to the shown banner's listener through the holder's relay.
 */
internal class BannerClickTask(
    private val owner: YandexBannerHolder,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        owner.clicks.fetchOrCreate(adId).accept(true)
    }
}
