/*
 * Walks through what follows a solved puzzle. The win dialog's buttons lead to the rewarded offers
 * to set the picture as wallpaper or save it, or straight back to the gallery. Once every picture
 * counts as solved, a congratulations dialog with a store link shows instead. The tests also cover
 * saving through MediaStore, the error toast for a picture that cannot be opened, and the cache
 * copy shared through a FileProvider. Most tests call advance() first, so the ads have loaded
 * before the flows need them.
 */
package com.d.jigsaw

import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.d.jigsaw.app.JigsawApp
import com.d.jigsaw.util.AssetPreview
import com.d.jigsaw.util.copyFromAssetToCache
import com.d.jigsaw.util.getCacheFileUri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WinTest {

    /**
     * Raw bytes of an asset, for byte-for-byte comparison with the copies.
     */
    private fun asset(name: String) =
        RuntimeEnvironment.getApplication().assets.open(name).use { it.readBytes() }

    private fun solvedPuzzle() = startApp().apply {
        advance()
        openGallery()
        openPuzzle(0)
        solve()
    }

    @Test
    fun winDialogOffersWallpaperAndSaveThenGoesBackToTheGallery() {
        val activity = solvedPuzzle()
        // The positive button leads to the wallpaper offer; accepting it sets the wallpaper.
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(activity.getString(R.string.rewarded_set_as_wallpaper), shadowOf(latestDialog()).message)
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        val wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)
        // The wallpaper bitmap was set from the picture.
        assertEquals(640, wallpaper!!.width)
        assertEquals(activity.getString(R.string.set_as_wallpaper_success), ShadowToast.getTextOfLatestToast())
        // Setting the wallpaper also returns to the gallery.
        assertTrue(activity.isShown(R.id.galleryScreen))
        assertTrue(!activity.isShown(R.id.puzzleScreen))

        // the same picture again: Save to gallery, declined
        activity.openPuzzle(0)
        activity.solve()
        // The negative button leads to the save offer instead, and declining it returns to the
        // gallery.
        latestDialog().press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(activity.getString(R.string.rewarded_save_to_gallery), shadowOf(latestDialog()).message)
        latestDialog().press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(activity.isShown(R.id.galleryScreen))

        activity.openPuzzle(0)
        activity.solve()
        // The neutral button goes straight back without an offer.
        latestDialog().press(AlertDialog.BUTTON_NEUTRAL)
        assertTrue(activity.isShown(R.id.galleryScreen))
    }

    @Test
    fun whenAllAreSolvedTheCongratsDialogShowsInstead() {
        RuntimeEnvironment.getApplication()
        // areAllImagesSolved(4) counts images 1 and 2: 2 is the last one left, solved here
        JigsawApp.prefs.setImageSolved(1, true)
        JigsawApp.prefs.setImageLocked(2, false)
        val activity = startApp().apply {
            advance()
            openGallery()
            openPuzzle(2)
            solve()
        }
        assertEquals(activity.getString(R.string.congrats_dialog_msg), shadowOf(latestDialog()).message)
        // Accepting opens the store page of the app named by congrats_app_bundle.
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(activity.getString(R.string.congrats_app_bundle), store.data!!.getQueryParameter("id"))
        // The puzzle screen stays up behind the store intent.
        assertTrue(activity.isShown(R.id.puzzleScreen))
    }

    @Test
    fun saveToGalleryWritesThePictureThroughMediaStore() {
        val activity = startApp()
        advance()
        activity.openGallery()
        activity.openPuzzle(0)
        activity.findViewById<View>(R.id.ibOptionsPuzzle).press()
        activity.optionsMenu("puzzleVc").pick(R.id.menu_ic_save_to_gallery)
        // Accepts the save offer.
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        // The copy runs off the main thread, so the test waits for its toast.
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Saved to Puzzles/picture_0.jpg", ShadowToast.getTextOfLatestToast())
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val columns = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH)
        // Finds the saved row by display name and reads its id and relative path.
        val (id, path) = activity.contentResolver.query(images, columns, MediaStore.MediaColumns.DISPLAY_NAME + " = ?", arrayOf("picture_0.jpg"), null)!!
            .use { assertTrue(it.moveToFirst()); it.getLong(0) to it.getString(1) }
        // Saved under the Puzzles folder of Pictures.
        assertTrue(path.startsWith("Pictures/Puzzles"))
        val bytes = activity.contentResolver.openInputStream(ContentUris.withAppendedId(images, id))!!.use { it.readBytes() }
        // The saved bytes equal the asset's, so the file is copied, not re-encoded.
        assertArrayEquals(asset("fullsize/picture_0.jpg"), bytes)
        assertTrue(activity.isShown(R.id.puzzleScreen))
    }

    @Test
    fun anUnreadablePictureGivesTheErrorToastInsteadOfAWallpaper() {
        val activity = startApp()
        advance()
        // The image list is swapped for one asset that cannot be opened, before the gallery is
        // built from it.
        activity.model.images.value = listOf(AssetPreview(activity.assets, "fullsize", "missing.jpg"))
        activity.openGallery()
        activity.grid().tap(0)
        advance(1000)
        activity.findViewById<View>(R.id.ibOptionsPuzzle).press()
        activity.optionsMenu("puzzleVc").pick(R.id.menu_ic_set_as_wallpaper)
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        // The toast starts with the error text; more may follow it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.error_occurred)))
        // No wallpaper was set.
        assertEquals(null, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun aCacheCopyOfThePictureIsSharedThroughTheFileProvider() {
        val context = RuntimeEnvironment.getApplication()
        val file = copyFromAssetToCache(context, AssetPreview(context.assets, "fullsize", "picture_1.jpg"))
        assertNotNull(file)
        // The copy lies in share_images directly under the app's cache directory.
        assertEquals("share_images", file!!.parentFile!!.name)
        assertEquals(context.cacheDir, file.parentFile!!.parentFile)
        assertArrayEquals(asset("fullsize/picture_1.jpg"), file.readBytes())

        // The content URI uses the app's cache provider authority, with the folder and file name
        // as its path.
        val uri = getCacheFileUri(context, file)
        assertEquals("content", uri.scheme)
        assertEquals("com.d.jigsaw.cacheProvider", uri.authority)
        assertEquals(listOf("share_images", file.name), uri.pathSegments)
    }
}
