package com.d.jigsaw.ads

/**
 * What RewardedAdManager tells its owner about the rewarded ad.
 */
interface RewardedCallback {
    fun onRewardedReadyToShow()

    fun onRewardedFailedToLoad()

    /**
     * Sent when the user has earned the reward, the point at which the owner grants it.
     */
    fun onRewarded()
}
