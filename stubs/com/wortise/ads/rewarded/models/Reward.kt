// Stand-in for the Wortise ads SDK's reward of a watched rewarded ad.
package com.wortise.ads.rewarded.models

class Reward(val amount: Int)
