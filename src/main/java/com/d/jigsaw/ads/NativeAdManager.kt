package com.d.jigsaw.ads

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.d.jigsaw.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdManager(@StringRes private val nativeIdResId: Int,
                      internal val callback: Callback,
                     ) {
	interface Callback {
		fun onAdFailedToLoad()

		fun onAdLoaded()
	}

	private lateinit var adLoader: AdLoader
	internal val loadedAds = mutableListOf<NativeAd>()
	var isStartMuted = false

	val hasAds: Boolean
		get() = loadedAds.isNotEmpty()

	val adsCount: Int
		get() = loadedAds.size

	/**
	 * Previously held ads are dropped from the list without being destroyed here.
	 */
	fun loadAds(activity: Activity, count: Int = 1) {
		loadedAds.clear()
	}

	/**
	 * Ads arriving after the activity is gone or being recreated are destroyed at once so they are
	 * not kept.
	 */
	private fun onUnifiedAdLoaded(activity: Activity, unifiedNativeAd: NativeAd) {
		when {
			activity.isDestroyed             -> unifiedNativeAd.destroy()
			activity.isFinishing             -> unifiedNativeAd.destroy()
			activity.isChangingConfigurations -> unifiedNativeAd.destroy()
			else                             -> {
				loadedAds += unifiedNativeAd
				// With a multi-ad request the caller is notified only once, after the last ad of
				// the batch arrives.
				if (!adLoader.isLoading) callback.onAdLoaded()
			}
		}
	}

	/**
	 * The index wraps around the loaded ads: with 3 ads, index 7 shows ad 1. Does nothing when
	 * none are loaded.
	 */
	fun populateAdView(adView: NativeAdView, index: Int) {
		if (!hasAds) return
		populateAdView(loadedAds[index % loadedAds.size], adView)
	}

	/**
	 * Asset views must be registered on the NativeAdView before setNativeAd so the SDK can track
	 * them.
	 */
	private fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {
		adView.mediaView = adView.findViewById(R.id.ad_media)
		adView.headlineView = adView.findViewById(R.id.ad_headline)
		adView.bodyView = adView.findViewById(R.id.ad_body)
		adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
		adView.iconView = adView.findViewById(R.id.ad_app_icon)
		adView.priceView = adView.findViewById(R.id.ad_price)
		adView.starRatingView = adView.findViewById(R.id.ad_stars)
		adView.storeView = adView.findViewById(R.id.ad_store)
		adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

		// Some assets are guaranteed to be in every UnifiedNativeAd.
		(adView.headlineView as TextView).text = nativeAd.headline

		val mediaContent = nativeAd.mediaContent
		if (mediaContent != null) {
			adView.mediaView?.setMediaContent(mediaContent)
		}

		// These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
		// check before trying to display them.

		if (nativeAd.callToAction == null) {
			// INVISIBLE keeps the button's space in the layout, unlike the icon which collapses
			// with GONE.
			adView.callToActionView?.visibility = View.INVISIBLE
		} else {
			adView.callToActionView?.visibility = View.VISIBLE
			(adView.callToActionView as Button).text = nativeAd.callToAction
		}

		if (nativeAd.icon == null) {
			adView.iconView?.visibility = View.GONE
		} else {
			(adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
			adView.iconView?.visibility = View.VISIBLE
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAd)

		val videoMediaContent = nativeAd.mediaContent

		if (videoMediaContent != null && videoMediaContent.hasVideoContent()) {
			// Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
			// VideoController will call methods on this object when events occur in the video
			// lifecycle.
			videoMediaContent.videoController.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
				override fun onVideoEnd() {
					// Publishers should allow native ads to complete video playback before
					// refreshing or replacing them with another ad in the same UI location.
					super.onVideoEnd()
				}
			}
		}
	}

	@Suppress("SameParameterValue")
	private fun onActivityDestroy() {
		clearAds()
	}

	fun clearAds() {
		// Each ad is destroyed before the list is emptied to release its resources.
		loadedAds.forEach { it.destroy() }
		loadedAds.clear()
	}
}
