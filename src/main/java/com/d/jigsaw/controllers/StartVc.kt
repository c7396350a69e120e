/*
 * Drives the start screen. setup attaches a lazily built AppsAdapter to the list view and routes
 * each tap according to the tapped item's action, and show and hide switch the whole screen on and
 * off. Taps do nothing until setup has run.
 */
package com.d.jigsaw.controllers

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ListView
import com.d.jigsaw.R
import com.d.jigsaw.activities.MainActivity
import com.d.jigsaw.adapters.AppAction
import com.d.jigsaw.adapters.AppsAdapter
import com.d.jigsaw.app.Screen
import com.d.jigsaw.util.clickSound
import com.d.jigsaw.util.moreApps
import com.d.jigsaw.util.openAppInGp

class StartVc(private val mainActivity: MainActivity) {

    /**
     * Created on first access, which is the assignment in setup, so the list and the click handler
     * below read the same adapter instance.
     */
    private val appsAdapter: AppsAdapter by lazy { AppsAdapter(mainActivity) }

    fun setup() {
        mainActivity.findViewById<ListView>(R.id.lvApps).adapter = appsAdapter
        // Each tap plays the click sound first, then branches on the tapped item's action. Puzzles
        // switches to the gallery. OpenAppInGp opens the store page named by the item's bundleId
        // string resource. Rate opens this app's own page.
        mainActivity.findViewById<ListView>(R.id.lvApps).setOnItemClickListener { parent, view, position, id ->
            clickSound()
            val app = appsAdapter.getItem(position)
            when(app.action) {
                AppAction.Puzzles -> {
                    mainActivity.show(Screen.Gallery)
                }
                AppAction.OpenAppInGp -> {
                    mainActivity.openAppInGp(mainActivity.getString(app.bundleId))
                }
                AppAction.Rate -> {
                    mainActivity.openAppInGp(mainActivity.packageName)
                }
                AppAction.MoreApps -> {
                    mainActivity.moreApps()
                }
            }
        }
    }

    fun show() {
        mainActivity.findViewById<View>(R.id.startScreen).visibility = VISIBLE
    }

    fun hide() {
        // GONE also frees the screen's layout space, unlike INVISIBLE.
        mainActivity.findViewById<View>(R.id.startScreen).visibility = GONE
    }

}
