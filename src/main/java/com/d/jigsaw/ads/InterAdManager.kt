/*
 * Loads one interstitial ad at a time and shows it on request, reporting to InterCallback when it
 * is shown, closed or unavailable. Together, inter and isAdLoading keep at most one ad cached or
 * in flight. A close or a show failure clears the cached ad and starts the next load, so callers
 * only need to call loadInter once up front.
 */
package com.d.jigsaw.ads

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.d.jigsaw.R
import com.d.jigsaw.app.JigsawApp
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterAdManager(
	private val activity: AppCompatActivity,
	private val callback: InterCallback,
	@StringRes private val interIdResId: Int = R.string.admob_inter_id,
                    ) {

	private var inter: InterstitialAd? = null
	private var isAdLoading = false

	fun loadInter() {
		// No request is made while an ad is cached or loading, so repeated calls do nothing.
		if (inter != null || isAdLoading) return

		isAdLoading = true

		val adRequestBuilder = AdRequest.Builder()
		// Without stored consent, the npa extra asks AdMob for non-personalized ads.
		if (!JigsawApp.prefs.adsConsentGiven) {
			val extras = Bundle()
			extras.putString("npa", "1")
			adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
		}
		val adRequest = adRequestBuilder.build()

		InterstitialAd.load(
			activity,
			activity.getString(interIdResId),
			adRequest,
			object : InterstitialAdLoadCallback() {
				override fun onAdLoaded(interstitialAd: InterstitialAd) {
					inter = interstitialAd
					inter?.fullScreenContentCallback = interCallback
					isAdLoading = false
				}

				override fun onAdFailedToLoad(loadAdError: LoadAdError) {
					// Handle the error
					inter = null
					isAdLoading = false
				}
			},
		)
	}

	fun showInterstitial() {
		// With no ad, the caller is told at once to go on without one; a new load starts only if
		// none is already running.
		when {
			inter != null -> {
				inter?.show(activity)
			}
			!isAdLoading  -> {
				callback.onInterFailedToLoad()
				// In case load failed
				loadInter()
			}
			else          -> {
				callback.onInterFailedToLoad()
			}
		}
	}

	private val interCallback = object : FullScreenContentCallback() {
		override fun onAdImpression() {
		}

		override fun onAdShowedFullScreenContent() {
			// The caller hears this when the ad is actually on screen, not when show is called.
			callback.onInterReadyToShow()
		}

		override fun onAdDismissedFullScreenContent() {
			// Set the ad reference to null so you don't show the ad a second time.
			inter = null
			callback.onInterClosed()
			loadInter()
		}

		override fun onAdFailedToShowFullScreenContent(adError: AdError) {
			// The failed ad is dropped, the caller goes on as without an ad, and a new load starts.
			inter = null
			callback.onInterFailedToLoad()
			loadInter()
		}
	}
}
