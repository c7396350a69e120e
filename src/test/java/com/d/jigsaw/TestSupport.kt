package com.d.jigsaw

import android.app.AlertDialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.widget.PopupMenu
import com.d.jigsaw.activities.MainActivity
import com.d.jigsaw.puzzles.PuzzleContainer
import com.d.jigsaw.puzzles.PuzzleImageView
import com.google.android.gms.ads.LOAD_MILLIS
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** Starts MainActivity as the launcher does; the stand-in ads are still loading then. */
fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Lets the main looper's clock run on, by default until the stand-in ads have loaded. */
fun advance(millis: Long = LOAD_MILLIS) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the main looper, its clock stopped, until the condition holds, waiting for work on other threads. */
fun waitFor(condition: () -> Boolean) {
    // Wall clock, since the looper's clock stands still; gives up after 10 s.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        // Sleeps so work on other threads can go on.
        Thread.sleep(5)
        advance(0)
    }
}

fun MainActivity.isShown(screenId: Int) = findViewById<View>(screenId).visibility == View.VISIBLE

/** Taps the row or cell at this position of a list or grid. */
fun AdapterView<*>.tap(position: Int) {
    // getChildAt counts from the first visible row, so the position is shifted by it; a row off
    // screen gives null.
    performItemClick(getChildAt(position - firstVisiblePosition), position, adapter.getItemId(position))
    advance(0)
}

fun MainActivity.puzzleContainer(): PuzzleContainer = findViewById(R.id.puzzleScreen)

fun MainActivity.tray(): LinearLayout = findViewById(R.id.llPieces)

fun MainActivity.grid(): GridView = findViewById(R.id.gvGallery)

/** From the start screen to the gallery, its cells laid out. */
fun MainActivity.openGallery() {
    findViewById<ListView>(R.id.lvApps).tap(0)
    // Past the one-second delay after an interstitial.
    advance(1000)
    // Every cell laid out, not just the first.
    waitFor { grid().childCount > 0 && grid().childCount == grid().adapter.count }
}

/** From the gallery to the puzzle of this cell, its pieces in the tray. */
fun MainActivity.openPuzzle(position: Int) {
    grid().tap(position)
    advance(1000)
    waitFor { tray().childCount > 0 }
    // Lets the tray lay out the new pieces.
    advance(20)
}

/** Taps a view as a user does: a press and a release on it. */
fun View.press() {
    performClick()
    advance(0)
}

/** The menu of a screen's options button (its controller's popup menu). */
fun MainActivity.optionsMenu(controllerField: String): PopupMenu {
    // Reads a private field by name, so a renamed controller field breaks this.
    val controller = MainActivity::class.java.getDeclaredField(controllerField).apply { isAccessible = true }.get(this)
    // Kotlin keeps a by lazy property's Lazy in a field ending in $delegate; value creates the
    // menu if needed.
    val delegate = controller.javaClass.getDeclaredField("popupMenu\$delegate").apply { isAccessible = true }
    return (delegate.get(controller) as Lazy<*>).value as PopupMenu
}

/** Picks an item of an options menu, as a tap on it does. */
fun PopupMenu.pick(itemId: Int) {
    menu.performIdentifierAction(itemId, 0)
    advance(0)
}

fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

fun AlertDialog.press(which: Int) = getButton(which).press()

/** A finger put down at one point, moved up a little, then to another point, and lifted there. */
fun PuzzleContainer.drag(fromX: Float, fromY: Float, toX: Float, toY: Float) {
    val down = SystemClock.uptimeMillis()
    // Three times the touch slop, so the move counts as a drag rather than a tap.
    val slop = ViewConfiguration.get(context).scaledTouchSlop * 3f
    var time = down
    fun send(action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(down, time, action, x, y, 0)
        dispatchTouchEvent(event)
        event.recycle()
        // Events 100 ms apart keep the lift slow, so it is not taken as a fling.
        time += 100
    }
    send(MotionEvent.ACTION_DOWN, fromX, fromY)
    // Straight up first, past the slop, before the move to the target.
    send(MotionEvent.ACTION_MOVE, fromX, fromY - slop)
    send(MotionEvent.ACTION_MOVE, toX, toY)
    send(MotionEvent.ACTION_UP, toX, toY)
    advance(20)
}

/** The centre of a piece, in the container's coordinates. */
fun PuzzleContainer.centreOf(piece: PuzzleImageView): Pair<Float, Float> {
    // A tray piece's x and y are in the tray's scrolling coordinates; a piece on the board is
    // already in the container's.
    val (dx, dy) = if (piece.parent == llPieces) Pair(llPieces.x - llPieces.scrollX, llPieces.y) else Pair(0f, 0f)
    return Pair(dx + piece.x + piece.width / 2f, dy + piece.y + piece.height / 2f)
}

/** The centre of the cell of a row and column of the board, in the container's coordinates. */
fun PuzzleContainer.cellCentre(row: Int, column: Int) = Pair(
    puzzleFrame.x + ivPuzzle.x + (column + .5f) * ivPuzzle.width / columns,
    puzzleFrame.y + ivPuzzle.y + (row + .5f) * ivPuzzle.height / rows,
)

fun PuzzleContainer.dragHome(piece: PuzzleImageView) {
    val (x, y) = centreOf(piece)
    val (toX, toY) = cellCentre(piece.puzzlePiece.row, piece.puzzlePiece.column)
    drag(x, y, toX, toY)
}

/** Drags every piece of the tray into its own cell. */
fun MainActivity.solve() {
    // Always the first child: each snap takes the piece out of the tray, which ends the loop.
    while (tray().childCount > 0) puzzleContainer().dragHome(tray().getChildAt(0) as PuzzleImageView)
}
