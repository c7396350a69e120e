package com.d.jigsaw.ads

/**
 * What InterAdManager tells its owner about the interstitial.
 */
interface InterCallback {
    /**
     * Sent when an interstitial has loaded and can be shown.
     */
    fun onInterReadyToShow()

    fun onInterClosed()

    fun onInterFailedToLoad()
}
