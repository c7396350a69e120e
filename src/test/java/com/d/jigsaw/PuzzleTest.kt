/*
 * Plays the puzzle screen through MainActivity: how a level cuts the picture, when a dropped piece
 * snaps or stays, how the tray scrolls, flings and takes pieces back, what a solve records in
 * prefs, and how the options menu and help button act. Pieces are the tray's PuzzleImageView
 * children. They are moved with TestSupport's drags, whose coordinates are in the container's
 * frame. The default level cuts 9 pieces on a 3 by 3 board, which the drag targets rely on.
 */
package com.d.jigsaw

import android.view.MotionEvent
import android.view.View
import com.d.jigsaw.app.Difficulty
import com.d.jigsaw.app.JigsawApp
import com.d.jigsaw.puzzles.Edge
import com.d.jigsaw.puzzles.PuzzleImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PuzzleTest {

    @Test
    fun level7CutsEightRowsOfNineShapedPieces() {
        val activity = startApp()
        activity.openGallery()
        activity.findViewById<View>(R.id.ibOptionsGallery).press()
        activity.optionsMenu("galleryVc").pick(R.id.menu_ic_level_7)
        assertEquals(Difficulty.Level7, JigsawApp.prefs.difficulty)
        activity.openPuzzle(0)

        val tray = activity.tray()
        val cut = (0 until tray.childCount).map { (tray.getChildAt(it) as PuzzleImageView).puzzlePiece }
        // 8 rows of 9 columns make 72 pieces.
        assertEquals(72, cut.size)
        val byCell = cut.associateBy { it.row to it.column }
        // Every (row, column) pair appears exactly once, so there are no gaps or duplicates.
        assertEquals((0 until 8).flatMap { r -> (0 until 9).map { r to it } }.toSet(), byCell.keys)
        for (p in cut) {
            // Both ways: a border side is plain and an inner side never is.
            assertEquals(p.row == 0, p.edges.top == Edge.Plain)
            assertEquals(p.row == 7, p.edges.bottom == Edge.Plain)
            assertEquals(p.column == 0, p.edges.left == Edge.Plain)
            assertEquals(p.column == 8, p.edges.right == Edge.Plain)
            // Neighbours fit: a piece's right side reversed is the next piece's left; for example,
            // a bump faces a hole.
            byCell[p.row to p.column + 1]?.let { assertEquals(p.edges.right.reversed(), it.edges.left) }
            byCell[p.row + 1 to p.column]?.let { assertEquals(p.edges.bottom.reversed(), it.edges.top) }
        }
        // shuffled into the tray, each sized by its bumps
        assertNotEquals(cut.sortedWith(compareBy({ it.row }, { it.column })), cut)
        val piece = tray.getChildAt(0) as PuzzleImageView
        val board = activity.puzzleContainer().ivPuzzle
        // Width equals scaleX times one column of the board, within 1 px; for example, a 900 px
        // board has 100 px columns, so scaleX 1.5 gives 150 px.
        assertEquals(piece.puzzlePiece.getScaleX() * board.width / 9, piece.layoutParams.width.toFloat(), 1f)
    }

    @Test
    fun aPieceSnapsOnlyWithItsCentreInItsOwnCell() {
        val activity = startApp()
        activity.openGallery()
        activity.openPuzzle(0)
        val container = activity.puzzleContainer()
        val piece = activity.tray().getChildAt(0) as PuzzleImageView
        val (row, column) = piece.puzzlePiece.row to piece.puzzlePiece.column

        // dropped on another cell: it stays on the board where it was let go, still movable
        val (x, y) = container.centreOf(piece)
        // Adding 1 modulo 3 to both row and column picks a cell that differs in both; for example,
        // a piece of (2, 0) is dropped on (0, 1).
        val (wrongX, wrongY) = container.cellCentre((row + 1) % 3, (column + 1) % 3)
        container.drag(x, y, wrongX, wrongY)
        assertSame(container, piece.parent)
        assertTrue(piece.isMovable)
        // Its centre lands where the finger lifted, within 1 px.
        assertEquals(wrongX, container.centreOf(piece).first, 1f)
        assertEquals(wrongY, container.centreOf(piece).second, 1f)

        // dragged again into its own cell: it snaps there and locks
        container.dragHome(piece)
        assertFalse(piece.isMovable)
        val (cellX, cellY) = container.cellCentre(row, column)
        // Snapped within a fifth of a cell; for example, a 600 px board has 200 px cells, so the
        // tolerance is 40 px.
        assertEquals(cellX, container.centreOf(piece).first, container.ivPuzzle.width / 3f * .2f)
        assertEquals(cellY, container.centreOf(piece).second, container.ivPuzzle.height / 3f * .2f)
        // The placed piece has left the tray: 9 minus 1.
        assertEquals(8, activity.tray().childCount)
    }

    @Test
    fun theTrayScrollsFlingsAndTakesBackAPieceLetGoOverIt() {
        val activity = startApp()
        activity.openGallery()
        activity.openPuzzle(0)
        val container = activity.puzzleContainer()
        val tray = activity.tray()
        // Every event of the swipe is at the tray's vertical middle.
        val y = tray.y + tray.height / 2f

        // a sideways swipe scrolls the tray with the finger, a quick one flings it on
        var time = 0L
        // Each event is 20 ms after the last, so the 50 px steps make a fast swipe.
        fun send(action: Int, x: Float) = container.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0)).also { time += 20 }
        val x = container.centreOf(tray.getChildAt(2) as PuzzleImageView).first
        send(MotionEvent.ACTION_DOWN, x)
        send(MotionEvent.ACTION_MOVE, x - 50)
        send(MotionEvent.ACTION_MOVE, x - 100)
        val scrolled = tray.scrollX
        // The finger moved left, so the tray's content scrolled right.
        assertTrue(scrolled > 0)
        send(MotionEvent.ACTION_UP, x - 150)
        advance(500)
        // After the finger lifts, the fling carries the scroll more than 50 px further.
        assertTrue(tray.scrollX > scrolled + 50)

        // the piece the fling started on is let go with it: a drag over the empty board moves none
        val (fromX, fromY) = container.cellCentre(0, 0)
        val (toX, toY) = container.cellCentre(1, 1)
        container.drag(fromX, fromY, toX, toY)
        // No piece left the tray: all 9 are still there.
        assertEquals(9, tray.childCount)

        // a piece let go over the tray goes back to its slot: the top-left one, put first, where
        // its place in the tray lies inside its own cell of the board
        tray.scrollTo(0, 0)
        // Row plus column is 0 only for the piece of row 0, column 0.
        val piece = (0 until 9).map { tray.getChildAt(it) as PuzzleImageView }.first { it.puzzlePiece.row + it.puzzlePiece.column == 0 }
        tray.removeView(piece)
        tray.addView(piece, 0)
        // Lets the tray lay the moved piece out in its first slot.
        advance(20)
        val slot = piece.x to piece.y
        val (px, py) = container.centreOf(piece)
        // Lifted 10 px below the tray's top edge, so the piece is let go over the tray.
        container.drag(px, py, px + 40, tray.y + 10)
        assertSame(tray, piece.parent)
        // Back in the same slot, at the same position.
        assertEquals(slot, piece.x to piece.y)
        assertTrue(piece.isMovable)
    }

    @Test
    fun solvingTheBoardWinsAndUnlocksTheNextUnderAutoOrAChosenLevel() {
        val activity = startApp()
        activity.openGallery()
        activity.openPuzzle(0)
        activity.solve()
        // The solve opened the win dialog.
        assertEquals(activity.getString(R.string.win_dialog_title), shadowTitle())
        assertTrue(JigsawApp.prefs.isImageSolved(0))
        // Solving picture 0 unlocks picture 1 and counts one solve.
        assertFalse(JigsawApp.prefs.isImageLocked(1))
        assertEquals(1, JigsawApp.prefs.solvedCount)
        // the gallery shows the new state
        latestDialog().press(android.app.AlertDialog.BUTTON_NEUTRAL)
        advance(50)
        val cell1 = activity.grid().getChildAt(1)
        assertEquals(View.GONE, cell1.findViewById<View>(R.id.ivLock).visibility)

        // a solve at a chosen level is not counted
        activity.findViewById<View>(R.id.ibOptionsGallery).press()
        activity.optionsMenu("galleryVc").pick(R.id.menu_ic_level_1)
        activity.openPuzzle(1)
        activity.solve()
        assertTrue(JigsawApp.prefs.isImageSolved(1))
        assertFalse(JigsawApp.prefs.isImageLocked(2))
        // The picture is still marked solved and the next one unlocked, but the count stays at 1.
        assertEquals(1, JigsawApp.prefs.solvedCount)
    }

    @Test
    fun aLevelChangeOnThePuzzleScreenCutsTheBoardAgain() {
        val activity = startApp()
        activity.openGallery()
        activity.openPuzzle(0)
        // Auto cuts 9 pieces here.
        assertEquals(9, activity.tray().childCount)
        activity.findViewById<View>(R.id.ibOptionsPuzzle).press()
        val menu = activity.optionsMenu("puzzleVc")
        // The level choices are the submenu of the menu's first item.
        assertTrue(menu.menu.getItem(0).subMenu!!.findItem(R.id.menu_ic_level_auto).isChecked)
        menu.pick(R.id.menu_ic_level_2)
        // Level 2 cuts 16 pieces; the test waits because the new cut does not appear at once.
        waitFor { activity.tray().childCount == 16 }
        assertEquals(Difficulty.Level2, JigsawApp.prefs.difficulty)
        activity.findViewById<View>(R.id.ibOptionsPuzzle).press()
        // Opening the menu again shows the new level checked.
        assertTrue(menu.menu.getItem(0).subMenu!!.findItem(R.id.menu_ic_level_2).isChecked)
    }

    @Test
    fun theHelpButtonShowsAndHidesThePicture() {
        val activity = startApp()
        activity.openGallery()
        activity.openPuzzle(0)
        val picture = activity.puzzleContainer().ivPuzzle
        // The picture under the pieces starts hidden; each press of the help button toggles it.
        assertEquals(View.INVISIBLE, picture.visibility)
        activity.findViewById<View>(R.id.ibHelp).press()
        assertEquals(View.VISIBLE, picture.visibility)
        activity.findViewById<View>(R.id.ibHelp).press()
        assertEquals(View.INVISIBLE, picture.visibility)
    }

    /**
     * Reads the title through Robolectric's shadow of the latest dialog.
     */
    private fun shadowTitle() = org.robolectric.Shadows.shadowOf(latestDialog()).title.toString()
}
