/*
 * Drives the gallery screen of MainActivity: cell previews, the solved and lock marks taken from
 * prefs, opening an open cell's puzzle, and the rewarded offer on a locked cell. Prefs are written
 * before startApp, so the activity finds them when it builds the grid. Whether the rewarded ad has
 * had time to load decides how the offer ends.
 */
package com.d.jigsaw

import android.app.AlertDialog
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import com.d.jigsaw.app.JigsawApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    private fun View.lock() = findViewById<ImageView>(R.id.ivLock)

    private fun View.isLocked() = findViewById<View>(R.id.vLockBg).visibility == View.VISIBLE

    /**
     * Drawables are compared by constant state, since each getDrawable call returns a new object
     * while drawables of one resource share their state.
     */
    private fun ImageView.shows(drawableId: Int) =
        visibility == View.VISIBLE && drawable.constantState == context.getDrawable(drawableId)!!.constantState

    @Test
    fun cellsShowTheirPreviewsLocksAndSolvedMarks() {
        // The application is created first, so prefs can be written before the activity starts.
        RuntimeEnvironment.getApplication()
        JigsawApp.prefs.setImageSolved(0, true)
        // Cells 2 and 3 are left at their default state, which the checks below expect to be
        // locked.
        JigsawApp.prefs.setImageLocked(1, false)
        val activity = startApp()
        activity.openGallery()
        val cells = (0 until 4).map { activity.grid().getChildAt(it) }
        // Previews are decoded on Dispatchers.IO in AssetPreview, so the test waits until every
        // cell holds a bitmap.
        waitFor { cells.all { (it.findViewById<ImageView>(R.id.ivPreview).drawable as? BitmapDrawable)?.bitmap != null } }
        val preview = cells[3].findViewById<ImageView>(R.id.ivPreview).drawable as BitmapDrawable
        // OR-ing 0x0F0F0F into both sides ignores the low four bits of each colour channel, so
        // small shifts from JPEG compression still match.
        assertEquals(0xFFF4511E.toInt() or 0x0F0F0F, preview.bitmap.getPixel(2, 2) or 0x0F0F0F)

        assertTrue(cells[0].lock().shows(R.drawable.ic_solved))
        assertFalse(cells[0].isLocked())
        // A cell that is open but not solved hides the icon altogether.
        assertEquals(View.GONE, cells[1].lock().visibility)
        assertFalse(cells[1].isLocked())
        for (cell in cells.drop(2)) {
            assertTrue(cell.lock().shows(R.drawable.ic_lock))
            assertTrue(cell.isLocked())
        }
    }

    @Test
    fun tappingAnOpenCellOpensItsPicture() {
        RuntimeEnvironment.getApplication()
        // Unlocking 2 makes the tap open the puzzle instead of the rewarded offer.
        JigsawApp.prefs.setImageLocked(2, false)
        val activity = startApp()
        activity.openGallery()
        activity.openPuzzle(2)
        assertTrue(activity.isShown(R.id.puzzleScreen))
        val picture = (activity.puzzleContainer().ivPuzzle.drawable as BitmapDrawable).bitmap
        // fullsize/picture_2.jpg: a yellow disc on purple
        assertEquals(0xFF8E24AA.toInt() or 0x0F0F0F, picture.getPixel(2, 2) or 0x0F0F0F)
        assertEquals(0xFFFFB300.toInt() or 0x0F0F0F, picture.getPixel(picture.width / 2, picture.height / 2) or 0x0F0F0F)
    }

    @Test
    fun aLockedCellIsUnlockedByTheRewardedOffer() {
        val activity = startApp()
        // Lets the ads finish loading, so accepting the offer below can show the rewarded ad.
        advance()
        activity.openGallery()
        activity.grid().tap(2)
        val offer = latestDialog()
        assertTrue(offer.isShowing)
        // Declining leaves the picture locked.
        offer.press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(JigsawApp.prefs.isImageLocked(2))

        activity.grid().tap(2)
        // Accepting with a loaded ad unlocks only the tapped picture; the next one stays locked.
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        assertFalse(JigsawApp.prefs.isImageLocked(2))
        assertTrue(JigsawApp.prefs.isImageLocked(3))
        // Gives the grid time to redraw the cell.
        advance(50)
        assertFalse(activity.grid().getChildAt(2).isLocked())
    }

    @Test
    fun theOfferSaysNotReadyWhileNoRewardedAdIsLoaded() {
        val activity = startApp()
        // No advance() here, so the rewarded ad is still loading when the offer is accepted.
        activity.findViewById<ListView>(R.id.lvApps).tap(0)
        waitFor { activity.grid().childCount == 4 }
        activity.grid().tap(1)
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(activity.getString(R.string.rewarded_not_ready), ShadowToast.getTextOfLatestToast())
        assertTrue(JigsawApp.prefs.isImageLocked(1))
    }
}
