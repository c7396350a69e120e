/*
 * Inflates seven generated view bindings with the Robolectric application's inflater. It checks
 * that a few bound fields are the very views the layouts hold at the expected places.
 */
package com.d.jigsaw

import android.view.LayoutInflater
import com.d.jigsaw.databinding.ActivityMainBinding
import com.d.jigsaw.databinding.ItemAppBinding
import com.d.jigsaw.databinding.ItemGalleryBinding
import com.d.jigsaw.databinding.ItemNativeAdBinding
import com.d.jigsaw.databinding.VcGalleryBinding
import com.d.jigsaw.databinding.VcPuzzleBinding
import com.d.jigsaw.databinding.VcStartBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun eachBindingInflatesAndBindsItsLayout() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val main = ActivityMainBinding.inflate(inflater)
        // The same instance, not an equal one: the binding's field and an id lookup on the root
        // must agree.
        assertSame(main.adBanner, main.root.findViewById(R.id.adBanner))
        // For these bindings inflation alone is the check: a broken layout throws here.
        ItemAppBinding.inflate(inflater)
        ItemGalleryBinding.inflate(inflater)
        val nativeAd = ItemNativeAdBinding.inflate(inflater)
        // The native ad layout's root is itself the view bound as nativeAd.
        assertSame(nativeAd.root, nativeAd.nativeAd)
        VcGalleryBinding.inflate(inflater)
        val puzzle = VcPuzzleBinding.inflate(inflater)
        // Child order is checked: the board frame first and the pieces' row last, so a layout edit
        // that reorders them fails here.
        assertSame(puzzle.puzzleFrame, puzzle.root.getChildAt(0))
        assertSame(puzzle.llPieces, puzzle.root.getChildAt(puzzle.root.childCount - 1))
        VcStartBinding.inflate(inflater)
    }
}
