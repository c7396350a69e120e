/*
 * Runs the gallery grid and places a native ad tile at every seventh position, up to the number of
 * ads the NativeAdManager holds. getItemViewType chooses which positions are ads. getItemPosition
 * shifts the positions after each ad back to preview indices. setPreviews also asks the manager to
 * load a number of ads based on the size of the list.
 */
package com.d.jigsaw.adapters

import android.view.View
import android.view.ViewGroup
import com.d.jigsaw.R
import com.d.jigsaw.activities.MainActivity
import com.d.jigsaw.ads.NativeAdManager
import com.d.jigsaw.util.AssetPreview
import com.google.android.gms.ads.nativead.NativeAdView

class GalleryAdapter(
    private val mainActivity: MainActivity,
    private val nativeAdManager: NativeAdManager
) : BaseGalleryAdapter(mainActivity) {

    inner class NativeAdViewHolder(v: View) {
        val nativeAd: NativeAdView = v.findViewById(R.id.nativeAdView)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (getItemViewType(position) == VT_IMG) {
            getItemView(position, convertView, parent)
        } else {
            val view: View
            val holder: NativeAdViewHolder
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_native_ad, parent, false)
                holder = NativeAdViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as NativeAdViewHolder
            }

            // Ads sit at multiples of 7, so position 7 shows ad 0 and position 14 shows ad 1.
            nativeAdManager.populateAdView(holder.nativeAd, (position/SHOW_AD_EVERY)-1)
            view
        }
    }
    /**
     * A row is an ad only if its position is a positive multiple of 7 and position/7 is at most
     * adsCount. With no ads, every row is an image.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!nativeAdManager.hasAds) VT_IMG
        else if (position > 0 && position % SHOW_AD_EVERY == 0 &&
            ((position / SHOW_AD_EVERY) <= nativeAdManager.adsCount)) VT_AD
        else VT_IMG
    }
    override fun getCount(): Int = previews.size + nativeAdManager.adsCount
    /**
     * With 2 ads, position 8 minus min(8/7, 2) = 1 gives preview 7, and position 20 minus min(2,
     * 2) gives preview 18.
     */
    override fun getItemPosition(position: Int): Int {
        val numberOfAds = if (nativeAdManager.adsCount == 0) 0
            else minOf(position / SHOW_AD_EVERY, nativeAdManager.adsCount)
        return position - numberOfAds
    }

    override fun setPreviews(images: List<AssetPreview>) {
        super.setPreviews(images)
        // Asks for at most 5 ads and loads none below 7 previews. For example, 20 previews gives
        // 20/7 = 2 ads.
        val adsCount = minOf(5, images.size/SHOW_AD_EVERY)
        if (adsCount > 0) nativeAdManager.loadAds(mainActivity, adsCount)
    }
}
