/*
 * Starts the Mobile Ads SDK and calls completion once initialization finishes.
 */
package com.d.jigsaw.ads

import android.content.Context
import com.google.android.gms.ads.MobileAds

fun initAds(context: Context, completion: () -> Unit) {
	MobileAds.initialize(context) { completion.invoke() }
}
