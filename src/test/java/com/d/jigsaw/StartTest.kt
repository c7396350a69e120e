/*
 * Starts MainActivity and reads the start list's rows as "title" plus " (Ad)" when the row's ad
 * label shows. The rows must be the three expected entries, in order. Only the start screen may be
 * visible at first, and the banner must be gone.
 */
package com.d.jigsaw

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.d.jigsaw.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startScreenShowsItsThreeRows() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.lvApps)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Each row becomes one string, so the whole list is checked in one comparison.
        val shown = rows.map {
            it.findViewById<TextView>(R.id.tvTitle).text.toString() +
                if (it.findViewById<View>(R.id.tvAd).visibility == View.VISIBLE) " (Ad)" else ""
        }
        // Prints the rows to the test output, to help when the comparison fails.
        println("Start screen: " + shown.joinToString(" | "))
        assertEquals(listOf("Jigsaw Puzzles", "Rate (Ad)", "More apps (Ad)"), shown)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.startScreen).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.galleryScreen).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adBanner).visibility)
    }
}
