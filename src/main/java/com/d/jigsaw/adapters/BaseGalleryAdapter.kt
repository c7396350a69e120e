/*
 * Serves as the base for the gallery adapters. It keeps a list of image previews and draws each
 * one as a tile with a lock badge, a solved badge or no badge. Subclasses map adapter positions to
 * preview indices through getItemPosition, which lets them place other rows between images.
 * getItem and the lock checks both go through that mapping. setPreviews replaces the list and
 * tells the attached view to refresh.
 */
package com.d.jigsaw.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.d.jigsaw.R
import com.d.jigsaw.activities.MainActivity
import com.d.jigsaw.app.JigsawApp
import com.d.jigsaw.util.AssetPreview

abstract class BaseGalleryAdapter(private val mainActivity: MainActivity) : BaseAdapter() {
    companion object {
        /**
         * SHOW_AD_EVERY is the ad spacing in adapter positions. VT_IMG and VT_AD are the row types
         * given to the list, and VT_COUNT is how many there are.
         */
        const val SHOW_AD_EVERY = 7
        internal val VT_IMG = 0
        const val VT_AD = 1
        const val VT_COUNT = 2
    }

    protected val inflater = LayoutInflater.from(mainActivity)
    protected val previews = mutableListOf<AssetPreview>()

    inner class ViewHolder(v: View) {
        val ivPreview: ImageView = v.findViewById(R.id.ivPreview)
        val vLockBg: View = v.findViewById(R.id.vLockBg)
        val ivLock: ImageView = v.findViewById(R.id.ivLock)
    }

    override fun getViewTypeCount(): Int = VT_COUNT

    /**
     * Counts only the previews; a subclass that adds extra rows overrides this.
     */
    override fun getCount(): Int = previews.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getItemView(position, convertView, parent)
    }

    /**
     * Takes an adapter position, not a preview index. getItemWithIndex reads by raw index instead.
     */
    override fun getItem(adapterPosition: Int): AssetPreview {
        return previews[getItemPosition(adapterPosition)]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    protected fun getItemView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_gallery, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val item = getItem(position)
        // Clears the old bitmap first, so a reused tile drops the previous image before the model
        // sets this item's preview.
        holder.ivPreview.setImageBitmap(null)
        mainActivity.model.setPreviewBitmapTo(item, holder.ivPreview)

        // A locked image takes priority over a solved one. Prefs are keyed by preview index, so
        // the mapped position is passed, not the adapter position.
        if (JigsawApp.prefs.isImageLocked(getItemPosition(position))) {
            holder.vLockBg.visibility = View.VISIBLE
            holder.ivLock.visibility = View.VISIBLE
            holder.ivLock.setImageResource(R.drawable.ic_lock)
        } else if (JigsawApp.prefs.isImageSolved(getItemPosition(position))) {
            holder.vLockBg.visibility = View.GONE
            holder.ivLock.visibility = View.VISIBLE
            holder.ivLock.setImageResource(R.drawable.ic_solved)
        } else {
            holder.vLockBg.visibility = View.GONE
            holder.ivLock.visibility = View.GONE
        }
        return view
    }

    /**
     * Converts an adapter position into an index into previews.
     */
    abstract fun getItemPosition(position: Int): Int

    fun getItemWithIndex(index: Int): AssetPreview {
        return previews[index]
    }

    open fun setPreviews(images: List<AssetPreview>) {
        previews.clear()
        // The images are copied into this adapter's own list, so the caller's list is not kept.
        if (!images.isEmpty()) previews.addAll(images)
        notifyDataSetChanged()
    }
}
