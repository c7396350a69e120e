/*
 * Base activity that binds the adBanner layout view and hides it; findBanner must run before
 * initBanner or hideBanner, since both read the lateinit field.
 */
package com.d.jigsaw.ads

import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.d.jigsaw.R
import com.google.android.gms.ads.AdSize

abstract class BannerActivity : AppCompatActivity() {

	private lateinit var adBanner: FrameLayout

	/**
	 * Takes the banner's pixel width, or the screen width while the banner is still unmeasured,
	 * and divides it by density; for example, 1080 px at 2.75 gives 392 dp.
	 */
	private val adSize: AdSize by lazy {
		// Determine the screen width (less decorations) to use for the ad width.
		val display = windowManager.defaultDisplay
		val outMetrics = DisplayMetrics()
		@Suppress("DEPRECATION")
		display.getMetrics(outMetrics)

		val density = outMetrics.density

		var adWidthPixels = adBanner.width.toFloat()

		if (adWidthPixels == 0f) {
			adWidthPixels = outMetrics.widthPixels.toFloat()
		}

		val adWidth = (adWidthPixels / density).toInt()

		AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
	}

	override fun onResume() {
		super.onResume()
	}

	protected fun findBanner() {
		adBanner = findViewById(R.id.adBanner)
	}

	protected fun initBanner() {
		hideBanner()
	}

	fun showBanner() {
	}

	fun hideBanner() {
		adBanner.visibility = View.GONE
	}
}
