/*
 * Loads a rewarded ad, shows it on request, and calls RewardedCallback with the reward only after
 * the ad is dismissed. isLoading blocks overlapping loads. rewardedAd holds the ready ad and is
 * cleared once the ad is dismissed or fails to show; no new load starts then, so callers must load
 * again themselves.
 */
package com.d.jigsaw.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.d.jigsaw.R
import com.d.jigsaw.app.JigsawApp
import com.d.jigsaw.app.TAGG
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedAdManager(private val callback: RewardedCallback) {

	private var rewardedAd: RewardedAd? = null
	private var isLoading = false
	private var isRewarded = false

	fun isReady(): Boolean {
		return rewardedAd != null
	}

	fun loadRewarded(context: Context) {
		// Only an active load blocks this; a cached ad is replaced when the new load finishes.
		if (isLoading) return

		val adRequestBuilder = AdRequest.Builder()
		if (!JigsawApp.prefs.adsConsentGiven) {
			val extras = Bundle()
			extras.putString("npa", "1")
			adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
		}
		val adRequest = adRequestBuilder.build()

		isLoading = true
		RewardedAd.load(
			context,
			context.getString(R.string.admob_rewarded_id),
			adRequest,
			loadCallback,
		               )
	}

	private val loadCallback = object : RewardedAdLoadCallback() {
		override fun onAdLoaded(ad: RewardedAd) {
			isLoading = false
			rewardedAd = ad
			rewardedAd?.fullScreenContentCallback = fullScreenCallback
		}

		override fun onAdFailedToLoad(loadAdError: LoadAdError) {
			isLoading = false
			Log.e(TAGG, loadAdError.message)
			rewardedAd = null
			callback.onRewardedFailedToLoad()
		}
	}

	fun showRewarded(activity: Activity) {
		when {
			isReady()  -> {
				// The reward listener only sets a flag; onRewarded waits for dismissal, so the
				// reward lands after the ad closes.
				rewardedAd?.show(activity) { isRewarded = true }
			}
			!isLoading -> {
				// Starts a load but shows nothing; the caller hears back only if the load fails,
				// and must call again once the ad is ready.
				loadRewarded(activity)
			}
			else       -> {
				callback.onRewardedFailedToLoad()
			}
		}
	}

	val fullScreenCallback = object : FullScreenContentCallback() {
		override fun onAdClicked() {
		}

		override fun onAdDismissedFullScreenContent() {
			rewardedAd = null
			// The flag is reset after use, so a later ad that grants no reward does not pay out.
			if (isRewarded) {
				callback.onRewarded()
				isRewarded = false
			}
		}

		override fun onAdFailedToShowFullScreenContent(adError: AdError) {
			Log.e(TAGG, "Rewarded failed to show fullscreen content.")
			rewardedAd = null
			callback.onRewardedFailedToLoad()
		}

		override fun onAdImpression() {
		}

		override fun onAdShowedFullScreenContent() {
		}
	}
}
