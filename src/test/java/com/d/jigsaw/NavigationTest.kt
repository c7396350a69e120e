/*
 * Checks MainActivity's navigation. The start rows open the gallery or store pages, and a loaded
 * interstitial delays a screen change by one second. Back walks from puzzle to gallery to start
 * and then finishes the activity. A stored "not given" consent is replaced when the app starts.
 * advance() between steps lets a new interstitial load.
 */
package com.d.jigsaw

import android.content.Intent
import android.view.KeyEvent
import android.widget.GridView
import android.widget.ListView
import com.d.jigsaw.activities.MainActivity
import com.d.jigsaw.app.JigsawApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    private fun MainActivity.pressBack() {
        // Back is sent as a down and an up event, as a key press delivers it.
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // Runs whatever the key handling posted to the main looper.
        advance(0)
    }

    @Test
    fun startRowsOpenTheGalleryAndTheStorePages() {
        val activity = startApp()
        val rows = activity.findViewById<ListView>(R.id.lvApps)

        rows.tap(1)
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // Row 1 opens the app's own store page: its id parameter is the package name.
        assertEquals("com.d.jigsaw", rate.data!!.getQueryParameter("id"))

        rows.tap(2)
        val moreApps = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, moreApps.action)
        assertEquals(activity.getString(R.string.publisher_name), moreApps.data!!.getQueryParameter("id"))
        // Row 2 opens the publisher page: openStorePage builds it as developer?id=name.
        assertTrue(moreApps.data!!.path!!.endsWith("/developer"))

        rows.tap(0)
        assertTrue(activity.isShown(R.id.galleryScreen))
        assertFalse(activity.isShown(R.id.startScreen))
    }

    @Test
    fun screenChangesOneSecondAfterTheInterstitialShowsOrAtOnceWithoutOne() {
        val activity = startApp()
        val rows = activity.findViewById<ListView>(R.id.lvApps)
        // the interstitial is still loading: the gallery shows at once
        rows.tap(0)
        assertTrue(activity.isShown(R.id.galleryScreen))

        // Back to start, then advance() lets the interstitial load, so the next tap shows it.
        activity.pressBack()
        advance()
        rows.tap(0)
        assertTrue(activity.isShown(R.id.startScreen))
        // 999 ms after the tap the start screen is still up; the 1 ms more below reaches the
        // one-second delay.
        advance(999)
        assertTrue(activity.isShown(R.id.startScreen))
        advance(1)
        assertTrue(activity.isShown(R.id.galleryScreen))

        // a new interstitial was loaded after the last one closed
        activity.pressBack()
        // The interstitial loaded after the previous close makes this tap wait the full second
        // too.
        advance()
        rows.tap(0)
        assertTrue(activity.isShown(R.id.startScreen))
        advance(1000)
        assertTrue(activity.isShown(R.id.galleryScreen))
    }

    @Test
    fun backGoesFromPuzzleToGalleryToStartAndLeaves() {
        val activity = startApp()
        activity.findViewById<ListView>(R.id.lvApps).tap(0)
        val grid = activity.findViewById<GridView>(R.id.gvGallery)
        waitFor { grid.childCount > 0 }
        grid.tap(0)
        // Covers the one-second delay in case an interstitial shows before the puzzle.
        advance(1000)
        assertTrue(activity.isShown(R.id.puzzleScreen))

        activity.pressBack()
        assertTrue(activity.isShown(R.id.galleryScreen))
        assertFalse(activity.isShown(R.id.puzzleScreen))
        activity.pressBack()
        assertTrue(activity.isShown(R.id.startScreen))
        assertFalse(activity.isShown(R.id.galleryScreen))
        activity.pressBack()
        // The third Back has no screen left to return to and finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun consentCheckReplacesAStoredNotGiven() {
        RuntimeEnvironment.getApplication()
        JigsawApp.prefs.adsConsentGiven = false
        startApp()
        // Starting the app turns the stored false into true.
        assertTrue(JigsawApp.prefs.adsConsentGiven)
    }
}
