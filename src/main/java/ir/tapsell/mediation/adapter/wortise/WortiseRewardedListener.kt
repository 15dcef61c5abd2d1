package ir.tapsell.mediation.adapter.wortise

import com.wortise.ads.AdError
import com.wortise.ads.rewarded.RewardedAd
import com.wortise.ads.rewarded.models.Reward
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.utils.common.fetchOrCreate

/**
 * One listener per mediation request id, and every event is keyed by that id.
 */
class WortiseRewardedListener(
    rewardAdapter: WortiseRewardedAdapter,
    val placementId: String,
    val listener: AdNetworkRequestListener
) : RewardedAd.Listener {
    private val adapter: WortiseRewardedAdapter = rewardAdapter
    override fun onRewardedClicked(ad: RewardedAd) {
        cpuExecutor {
            adapter.clickSubjects.fetchOrCreate(placementId).accept(true)
        }
    }

    override fun onRewardedCompleted(ad: RewardedAd, reward: Reward) {
        cpuExecutor {
            adapter.rewardSubjects.fetchOrCreate(placementId).accept(true)
        }
    }

    override fun onRewardedDismissed(ad: RewardedAd) {
        cpuExecutor {
            adapter.closeSubjects.fetchOrCreate(placementId).accept(true)
        }
    }

    override fun onRewardedFailedToLoad(ad: RewardedAd, error: AdError) {
        cpuExecutor {
            // The error's name is passed as the failure reason, with no per-source responses.
            listener.onFailure(placementId, error.name, emptyList())
        }
    }

    override fun onRewardedLoaded(ad: RewardedAd) {
        cpuExecutor {
            // The ad is stored before success is reported, so showAd can find it under this id.
            adapter.rewardedAds[placementId] = ad
            listener.onSuccess(placementId, emptyList())
        }
    }

    override fun onRewardedShown(ad: RewardedAd) {
        cpuExecutor {
            adapter.impressionSubjects.fetchOrCreate(placementId).accept(true)
        }
    }
}
