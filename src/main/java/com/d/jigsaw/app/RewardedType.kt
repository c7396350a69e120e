/*
 * Gives each rewarded-ad purpose a title and a message string resource. The AndReturnToGallery
 * variants reuse their base texts, so they differ only as separate constants. None uses the empty
 * string resource for both.
 */
package com.d.jigsaw.app

import com.d.jigsaw.R

enum class RewardedType(val titleResId: Int, val msgResId: Int) {
    SaveToGallery(R.string.save_to_gallery, R.string.rewarded_save_to_gallery),
    SaveToGalleryAndReturnToGallery(R.string.save_to_gallery, R.string.rewarded_save_to_gallery),
    SetAsWallpaper(R.string.set_as_wallpaper, R.string.rewarded_set_as_wallpaper),
    SetAsWallpaperAndReturnToGallery(R.string.set_as_wallpaper, R.string.rewarded_set_as_wallpaper),
    UnlockImage(R.string.rewarded_unlock_image_title, R.string.rewarded_unlock_image_msg),
    None(R.string.empty, R.string.empty)
}
