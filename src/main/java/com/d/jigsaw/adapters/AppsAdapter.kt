/*
 * Supplies a fixed three-row list of app entries to a list widget and reuses row views through a
 * ViewHolder stored in each view's tag. Each row takes its icon, title and subtitle from resource
 * ids. Every row except the Puzzles entry shows the ad label.
 */
package com.d.jigsaw.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.d.jigsaw.R

class AppsAdapter(activity: Activity) : BaseAdapter() {

    private val inflater = LayoutInflater.from(activity)
    /**
     * The list is built once for each adapter and never changes, so getCount always returns 3 and
     * an item's id is just its index.
     */
    private val apps = listOf(
        AppData(R.mipmap.ic_launcher, R.string.app_name, R.string.view_puzzles, AppAction.Puzzles),
        AppData(R.drawable.ic_rate, R.string.rate_title, R.string.rate_subtitle, AppAction.Rate),
        AppData(R.drawable.ic_more_apps, R.string.more_apps_title, R.string.more_apps_subtitle, AppAction.MoreApps),
    )

    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    inner class ViewHolder(v: View) {
        val ivIcon: ImageView = v.findViewById(R.id.ivIcon)
        val tvTitle: TextView = v.findViewById(R.id.tvTitle)
        val tvSubtitle: TextView = v.findViewById(R.id.tvSubtitle)
        val tvAd: TextView = v.findViewById(R.id.tvAd)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // A null convertView means there is no row to reuse; attachToRoot is false because the
        // list attaches the row itself.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_app, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // A reused row always carries the ViewHolder set in the branch above, because this
            // adapter inflates only item_app rows.
            holder = view.tag as ViewHolder
        }
        val item = getItem(position)
        holder.ivIcon.setImageResource(item.iconResId)
        holder.tvTitle.setText(item.titleResId)
        holder.tvSubtitle.setText(item.subtitleResId)

        // Both branches set visibility because a reused view keeps the ad-label state from the row
        // it showed before.
        when (item.action) {
            AppAction.Puzzles -> holder.tvAd.visibility = View.GONE
            else              -> holder.tvAd.visibility = View.VISIBLE
        }
        return view
    }

    override fun getCount(): Int = apps.size
    override fun getItem(position: Int): AppData = apps[position]
    override fun getItemId(position: Int): Long = position.toLong()
}
