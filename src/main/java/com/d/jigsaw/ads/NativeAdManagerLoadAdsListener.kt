/*
 * Reports a native ad load failure as a success if earlier ads were kept, and as a failure
 * otherwise.
 */
package com.d.jigsaw.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class NativeAdManagerLoadAdsListener(
	private val manager: NativeAdManager,
                                    ) : AdListener() {
	override fun onAdFailedToLoad(loadAdError: LoadAdError) {
		when {
			// A partial batch still counts as loaded.
			manager.loadedAds.isNotEmpty() -> { manager.callback.onAdLoaded() }
			else                           -> { manager.callback.onAdFailedToLoad() }
		}
	}
}
