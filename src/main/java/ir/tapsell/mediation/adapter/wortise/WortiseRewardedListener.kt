/*
 * Turns the Wortise SDK callbacks of one rewarded ad into events for WortiseRewardedAdapter under
 * a single request id, running each callback on cpuExecutor. A shown ad maps to an impression, a
 * completed ad to a reward and a dismissed ad to a close. A failed load is reported with the
 * error's name.
 */
package ir.tapsell.mediation.adapter.wortise

import com.wortise.ads.AdError
import com.wortise.ads.rewarded.RewardedAd
import com.wortise.ads.rewarded.models.Reward
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.utils.common.fetchOrCreate

class WortiseRewardedListener(
    private val adapter: WortiseRewardedAdapter,
    val requestId: String,
    val listener: AdNetworkRequestListener
) : RewardedAd.Listener {
    override fun onRewardedClicked(ad: RewardedAd) {
        cpuExecutor {
            adapter.clickSubjects.fetchOrCreate(requestId).accept(true)
        }
    }

    override fun onRewardedCompleted(ad: RewardedAd, reward: Reward) {
        cpuExecutor {
            adapter.rewardSubjects.fetchOrCreate(requestId).accept(true)
        }
    }

    override fun onRewardedDismissed(ad: RewardedAd) {
        cpuExecutor {
            adapter.closeSubjects.fetchOrCreate(requestId).accept(true)
        }
    }

    override fun onRewardedFailedToLoad(ad: RewardedAd, error: AdError) {
        cpuExecutor {
            listener.onFailure(requestId, error.name, emptyList())
        }
    }

    override fun onRewardedLoaded(ad: RewardedAd) {
        cpuExecutor {
            // Storing the ad before reporting success lets a showAd triggered by that report find
            // it.
            adapter.rewardedAds[requestId] = ad
            listener.onSuccess(requestId, emptyList())
        }
    }

    override fun onRewardedShown(ad: RewardedAd) {
        cpuExecutor {
            // The impression is counted when the SDK reports the ad as shown; there is no separate
            // impression callback here.
            adapter.impressionSubjects.fetchOrCreate(requestId).accept(true)
        }
    }
}
