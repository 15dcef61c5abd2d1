// Stand-in for the Wortise ads SDK's rewarded ad: a load fills from the main looper (unless a test
// made it fail); a show reports shown, completed with a reward, then dismissed; click() is a
// user's tap on the shown ad.
package com.wortise.ads.rewarded

import android.content.Context
import com.wortise.ads.AdError
import com.wortise.ads.WortiseSdk
import com.wortise.ads.rewarded.models.Reward

class RewardedAd(val context: Context, val adUnitId: String) {
    var listener: Listener? = null

    fun loadAd() = WortiseSdk.load({ listener?.onRewardedFailedToLoad(this, it) }) {
        listener?.onRewardedLoaded(this)
    }

    fun showAd() = WortiseSdk.post {
        listener?.onRewardedShown(this)
        // The reward is always an amount of 1, given without any viewing; the real SDK plays the
        // ad first.
        listener?.onRewardedCompleted(this, Reward(1))
        listener?.onRewardedDismissed(this)
    }

    fun click() = listener?.onRewardedClicked(this)

    interface Listener {
        fun onRewardedClicked(ad: RewardedAd)
        fun onRewardedCompleted(ad: RewardedAd, reward: Reward)
        fun onRewardedDismissed(ad: RewardedAd)
        fun onRewardedFailedToLoad(ad: RewardedAd, error: AdError)
        fun onRewardedLoaded(ad: RewardedAd)
        fun onRewardedShown(ad: RewardedAd)
    }
}
