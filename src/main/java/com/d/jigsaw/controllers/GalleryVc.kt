/*
 * Runs the gallery screen, where a GridView shows image previews through GalleryAdapter. Tapping
 * an unlocked image stores its position in indexToSolve and opens the puzzle. Tapping a locked
 * image stores its position in positionToUnlock and asks the activity for a rewarded unlock offer.
 * unlockImage later clears that lock in prefs and redraws the grid. setup wires the grid, the
 * options menu and the preview observer, then starts image loading.
 */
package com.d.jigsaw.controllers

import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import androidx.appcompat.widget.PopupMenu
import com.d.jigsaw.R
import com.d.jigsaw.activities.MainActivity
import com.d.jigsaw.adapters.GalleryAdapter
import com.d.jigsaw.app.Difficulty
import com.d.jigsaw.app.JigsawApp
import com.d.jigsaw.app.RewardedType
import com.d.jigsaw.app.Screen
import com.d.jigsaw.util.AssetPreview
import com.d.jigsaw.util.clickSound
import com.d.jigsaw.util.moreApps
import com.d.jigsaw.util.openAppInGp

class GalleryVc(
    private val mainActivity: MainActivity,
) {
    private val galleryAdapter: GalleryAdapter = GalleryAdapter(mainActivity, mainActivity.nativeAdManager)
    /**
     * Built on the first tap of the options button and anchored to it. Every item click plays a
     * sound and returns true, so the menu treats the click as handled.
     */
    private val popupMenu: PopupMenu by lazy {
        PopupMenu(mainActivity, mainActivity.findViewById(R.id.ibOptionsGallery)).also {
            it.setOnMenuItemClickListener { item ->
                clickSound()
                when (item.itemId) {
                    R.id.menu_ic_level_1 -> changeLevel(Difficulty.Level1)
                    R.id.menu_ic_level_2 -> changeLevel(Difficulty.Level2)
                    R.id.menu_ic_level_3 -> changeLevel(Difficulty.Level3)
                    R.id.menu_ic_level_4 -> changeLevel(Difficulty.Level4)
                    R.id.menu_ic_level_5 -> changeLevel(Difficulty.Level5)
                    R.id.menu_ic_level_6 -> changeLevel(Difficulty.Level6)
                    R.id.menu_ic_level_7 -> changeLevel(Difficulty.Level7)
                    R.id.menu_ic_level_auto -> changeLevel(Difficulty.Auto)
                    R.id.menu_ic_rate -> with(mainActivity) { openAppInGp(packageName) }
                    R.id.menu_ic_more_apps -> mainActivity.moreApps()
                }
                true
            }
            it.inflate(R.menu.menu_gallery)
        }
    }

    var indexToSolve = 0
    /**
     * Written only when a locked image is tapped and read by unlockImage, so it keeps the most
     * recent locked tap.
     */
    private var positionToUnlock = 0

    /**
     * Prefers the model's loaded image list. If that list is null or empty, it falls back to the
     * adapter's item at the same index.
     */
    val selectedImage: AssetPreview
        get() {
            mainActivity.model.images.value?.run {
                if (isNotEmpty()) {
                    return this[indexToSolve]
                }
            }
            return galleryAdapter.getItemWithIndex(indexToSolve)
        }

    private fun changeLevel(difficulty: Difficulty) {
        JigsawApp.prefs.difficulty = difficulty
    }

    fun setup() {
        mainActivity.findViewById<GridView>(R.id.gvGallery).run {
            adapter = galleryAdapter
            onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    clickSound()
                    // Lock state is checked with the adapter's mapped item position, not the raw
                    // grid position. That same mapped value is what both branches store.
                    if (JigsawApp.prefs.isImageLocked(galleryAdapter.getItemPosition(position))) {
                        positionToUnlock = galleryAdapter.getItemPosition(position)
                        mainActivity.showOfferDialog(RewardedType.UnlockImage)
                    } else {
                        indexToSolve = galleryAdapter.getItemPosition(position)
                        mainActivity.show(Screen.Puzzle)
                    }
                }
        }

        mainActivity.findViewById<View>(R.id.ibOptionsGallery).setOnClickListener {
            clickSound()
            // Ticks the current difficulty in the first menu item's submenu by its ordinal, so the
            // submenu order must match the Difficulty enum order.
            popupMenu.menu.getItem(0).subMenu?.getItem(JigsawApp.prefs.difficulty.ordinal)?.isChecked = true
            popupMenu.show()
        }

        // The observer is tied to the activity's lifecycle, and each new previews value is passed
        // to the adapter.
        mainActivity.model.previews.observe(mainActivity) {
            galleryAdapter.setPreviews(it)
        }
        mainActivity.model.loadImages()
    }

    fun show() {
        mainActivity.findViewById<View>(R.id.galleryScreen).visibility = View.VISIBLE
    }

    fun hide() {
        mainActivity.findViewById<View>(R.id.galleryScreen).visibility = View.GONE
    }

    fun unlockImage() {
        JigsawApp.prefs.setImageLocked(positionToUnlock, false)
        // Notifies the adapter so the grid redraws without the lock on that image.
        refreshGallery()
    }

    fun refreshGallery() {
        galleryAdapter.notifyDataSetChanged()
    }

}
