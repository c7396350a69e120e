/*
 * Runs the jigsaw board: a horizontally scrolling tray of pieces (llPieces) and a framed puzzle
 * image, where pieces are dragged out of the tray onto the board. Each touch goes first to a
 * GestureDetectorCompat, whose callbacks pick the touched piece on down and scroll or fling the
 * tray. onTouchEvent moves the picked piece on ACTION_MOVE and settles it on ACTION_UP. A piece
 * dropped outside the tray is moved into this layout, then aligned and locked if its center lies
 * in its grid cell. Gesture state is kept in fields set on down and cleared on up.
 */
package com.d.jigsaw.puzzles

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector.OnGestureListener
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.children
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import com.d.jigsaw.R
import kotlin.math.abs

class PuzzleContainer : ConstraintLayout, OnGestureListener {
    private lateinit var detector: GestureDetectorCompat
    /**
     * The piece under the current gesture; it is set as a side effect of hit-testing in onDown and
     * cleared on every release.
     */
    private var movingPuzzlePiece: PuzzleImageView? = null
    private var flingAnimation: FlingAnimation? = null
    private var isClick = false
    private var isScrolling = false
    private var isMovingPuzzlePiece = false
    private var eventStartX = 0f
    private var eventStartY = 0f
    /**
     * Offset of the touch point inside the grabbed piece, so the piece keeps the same grab point
     * under the finger while dragged.
     */
    private var initTouchX = 0f
    private var initTouchY = 0f
    /**
     * Tray-local position of a tray piece at touch down, restored when the piece is dropped back
     * inside the tray.
     */
    private var pieceInitX = 0f
    private var pieceInitY = 0f
    /**
     * Last seen y of puzzleFrame; 0 is treated as not yet recorded.
     */
    private var initContainerY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    lateinit var puzzleFrame: FrameLayout
    lateinit var llPieces: LinearLayout
    lateinit var ivPuzzle: ImageView
    /**
     * Grid size used by snapIntoPlace to split ivPuzzle into cells.
     */
    var rows = 1
    var columns = 1

    /**
     * Farthest the tray may scroll: the last child's right edge plus a small padding, minus the
     * tray width, and 0 when the tray is empty. Example: last child at x 900, width 100, padding
     * 8, tray width 600 gives 408; a negative result means the content fits.
     */
    private val maxScroll: Float
        get() {
            if (llPieces.childCount == 0)
                return 0f
            val lastChild: View = llPieces.getChildAt(llPieces.childCount - 1)
            return lastChild.x + lastChild.width + context.resources.getDimension(R.dimen._4sdp) -
                llPieces.width
        }

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor (context: Context, attrs: AttributeSet?): super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        detector = GestureDetectorCompat(context, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        llPieces = findViewById(R.id.llPieces)
        ivPuzzle = findViewById(R.id.ivPuzzle)
        puzzleFrame = findViewById(R.id.puzzleFrame)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // When a relayout moves the frame, every piece between the first child and the last two is
        // shifted by the same amount so placed pieces stay over the image. Example: frame y moves
        // from 100 to 80, yDiff is 20, so each piece moves up by 20.
        if (changed) {
            if (initContainerY == 0f)
                initContainerY = puzzleFrame.y
            else if (puzzleFrame.y != initContainerY && childCount > 3) {
                val yDiff = initContainerY - puzzleFrame.y
                initContainerY = puzzleFrame.y
                // Reparented pieces are inserted at childCount - 2, so they sit in this index
                // range.
                for (i in 1 until childCount - 2) {
                    val piece = getChildAt(i)
                    piece.y -= yDiff
                }
            }
        }
        else
            initContainerY = puzzleFrame.y
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The gesture detector sees every event first; if it consumed the event (a scroll or
        // fling), dragging is skipped, but a consumed release still clears the selected piece.
        if (detector.onTouchEvent(event)) {
            if (event.action == ACTION_UP)
                movingPuzzlePiece = null
            return true
        }

        when(event.action) {
            ACTION_MOVE -> {
                // Dragging starts only when the tray is not scrolling and the finger is outside
                // the tray or has moved vertically by at least the touch slop; otherwise the event
                // is left unhandled.
                if (!isScrolling && (!isTouchInsideView(event, llPieces) ||
                        !(abs(eventStartY - event.y) < touchSlop))) {
                    if (movingPuzzlePiece != null) {
                        isMovingPuzzlePiece = true
                        cancelFling()
                        val initX: Float
                        val initY: Float
                        // A piece still in the tray is positioned in tray coordinates, so the
                        // tray's offset in this layout, less its scroll, is taken off the touch
                        // point. Example: touch x 300, tray x 0, scrollX 50 and grab offset 20
                        // give a new x of 330.
                        if (movingPuzzlePiece!!.parent == llPieces) {
                            initX = (llPieces.x - llPieces.scrollX)
                            initY = llPieces.y
                        } else {
                            initX = 0f
                            initY = 0f
                        }
                        val newX = event.x - initX - initTouchX
                        val newY = event.y - initY - initTouchY
                        movingPuzzlePiece!!.x = newX
                        movingPuzzlePiece!!.y = newY
                    }
                }
                else
                    return false
            }
            ACTION_UP -> {
                // isClick was set in onDown when the touch missed every movable piece.
                if (isClick) {
                    performClick()
                    isClick = false
                }
                if (!isScrolling) {
                    if (movingPuzzlePiece != null) {
                        if (movingPuzzlePiece!!.parent == llPieces) {
                            // Released over the tray, the piece goes back to the spot recorded in
                            // onDown.
                            if (isTouchInsideView(event, llPieces)) {
                                movingPuzzlePiece!!.x = pieceInitX
                                movingPuzzlePiece!!.y = pieceInitY
                            }
                            else {
                                // Released outside, the piece is moved into this layout just
                                // before its last two children. Margins are cleared so the
                                // position set next is not offset by tray margins.
                                llPieces.removeView(movingPuzzlePiece)
                                addView(movingPuzzlePiece, childCount - 2)
                                val lp = movingPuzzlePiece!!.layoutParams as ConstraintLayout.LayoutParams
                                lp.marginStart = 0
                                lp.marginEnd = 0
                                movingPuzzlePiece!!.layoutParams = lp
                                // The new position is the release point minus the grab offset,
                                // plus the tray position recorded at touch down.
                                movingPuzzlePiece!!.x = event.x + pieceInitX - initTouchX
                                movingPuzzlePiece!!.y = event.y + pieceInitY - initTouchY
                                // The tray's content has shrunk, so once it has laid out again its
                                // scroll is pulled back into the new range.
                                llPieces.post {
                                    if (maxScroll <= 0)
                                        llPieces.scrollTo(0, 0)
                                    else if (llPieces.scrollX > maxScroll)
                                        llPieces.scrollTo(maxScroll.toInt(), 0)
                                }
                            }
                        }
                        val piece = movingPuzzlePiece!!
                        // Posted so the snap test runs after the reparented piece has been laid
                        // out and has its size; a piece taken back by the tray is not tested, as
                        // its position there is in tray coordinates.
                        if (piece.parent != llPieces)
                            piece.post { snapIntoPlace(piece) }
                    }
                }
                movingPuzzlePiece = null
                isMovingPuzzlePiece = false
                isScrolling = false
            }
            else -> return super.onTouchEvent(event)
        }

        return true
    }

    /**
     * Returning true in both branches makes the detector report the down as handled, so this view
     * keeps receiving the rest of the gesture.
     */
    override fun onDown(event: MotionEvent): Boolean {
        // isInsidePuzzlePiece also picks movingPuzzlePiece and its grab offset when it finds a
        // hit.
        if (isInsidePuzzlePiece(event)) {
            isClick = false
            eventStartX = event.x
            eventStartY = event.y
            movingPuzzlePiece?.let {
                if (it.parent == llPieces) {
                    pieceInitX = it.x
                    pieceInitY = it.y
                }
            }
            return true
        }

        isClick = true
        return true
    }

    override fun onShowPress(e: MotionEvent) {}
    /**
     * Returning false leaves a plain tap unconsumed, so ACTION_UP still reaches the release
     * handling in onTouchEvent.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean = false

    /**
     * Scrolls the tray horizontally while the gesture is in the tray or a scroll is under way, and
     * only when horizontal motion dominates, no piece is being dragged and the content overflows.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (isScrolling || isTouchInsideView(e2, llPieces)) {
            if (abs(distanceY) > abs(distanceX) || isMovingPuzzlePiece)
                return false
            if (maxScroll <= 0)
                return false
            isScrolling = true
            cancelFling()
            // distanceX is the previous position minus the current one, so moving the finger left
            // raises scrollX. The result is clamped to 0..maxScroll. Example: scrollX 100,
            // distanceX 30 and maxScroll 120 give 120.
            var targetX = llPieces.scrollX + distanceX
            targetX = if (targetX < 0) 0f else targetX
            targetX = if (targetX > maxScroll) maxScroll else targetX
            llPieces.scrollX = targetX.toInt()
            return true
        }
        return false
    }

    override fun onLongPress(e: MotionEvent) {}

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // A fling carries on only a horizontal tray scroll that is already under way; it animates
        // SCROLL_X within 0..maxScroll. The velocity is negated because a rightward finger motion
        // must lower scrollX.
        if (!(abs(velocityY) > abs(velocityX)) && !isMovingPuzzlePiece && isScrolling) {
            isScrolling = false
            cancelFling()
            flingAnimation = FlingAnimation(llPieces, DynamicAnimation.SCROLL_X)
            flingAnimation!!.apply {
                setMinValue(0f)
                setMaxValue(maxScroll)
                setStartVelocity(-velocityX)
                friction = 0.5f
                start()
            }
            return true
        }
        return false
    }

    /**
     * Called before any new scroll or drag, so a running fling does not fight the manual position.
     */
    private fun cancelFling() {
        flingAnimation?.cancel()
    }

    private fun isInsidePuzzlePiece(event: MotionEvent): Boolean {
        // check if it is inside a piece already placed on the container
        for (view in children)
            if (view is PuzzleImageView && checkTouchInsidePuzzleView(event, view))
                return true

        for (view in llPieces.children) {
            // Tray children are positioned in tray coordinates; adding the tray's offset, less its
            // scroll, puts them in this layout's coordinates.
            val xOffset = (llPieces.x - llPieces.scrollX)
            val yOffset = (llPieces.y)
            if (checkTouchInsidePuzzleView(event, view as PuzzleImageView, xOffset, yOffset))
                return true
        }
        return false
    }

    private fun checkTouchInsidePuzzleView(
        event: MotionEvent,
        iv: PuzzleImageView,
        xOffset: Float = 0f,
        yOffset: Float = 0f): Boolean {

        // Locked pieces, which snapIntoPlace has aligned, can no longer be picked up.
        if (!iv.isMovable)
            return false
        val left = iv.x + xOffset
        val right = left + iv.width
        val top = iv.y + yOffset
        val bottom = top + iv.height
        if (left <=  event.x  &&  event.x <= right && top <=  event.y  &&  event.y <= bottom) {
            movingPuzzlePiece = iv
            initTouchX = event.x - left
            initTouchY = event.y - top
            return true
        }
        return false
    }

    /**
     * Uses v.x and v.y, which are relative to v's parent, so it matches event coordinates only for
     * direct children of this layout.
     */
    private fun isTouchInsideView(event: MotionEvent, v: View): Boolean {
        val left = v.x
        val right = left + v.width
        val top = v.y
        val bottom = top + v.height
        return left <=  event.x  &&  event.x <= right && top <=  event.y  &&  event.y <= bottom
    }

    /**
     * Works out the piece's own cell on ivPuzzle in this layout's coordinates and snaps only when
     * the view's center lies inside it. Example: ivPuzzle width 800 with 4 columns gives stepX
     * 200, so column 2 spans 400 to 600 plus the image and frame offsets.
     */
    private fun snapIntoPlace(iv: PuzzleImageView) {
        val piece = iv.puzzlePiece
        val centerX = iv.x + iv.width / 2f
        val centerY = iv.y + iv.height / 2f
        val stepX = ivPuzzle.width.toFloat() / columns
        val stepY = ivPuzzle.height.toFloat() / rows
        val left = piece.column * stepX + ivPuzzle.x + puzzleFrame.x
        val top = piece.row * stepY + ivPuzzle.y + puzzleFrame.y
        val right = (piece.column + 1) * stepX + ivPuzzle.x + puzzleFrame.x
        val bottom = (piece.row + 1) * stepY + ivPuzzle.y + puzzleFrame.y

        if (left <= centerX && centerX <= right &&
            top <= centerY && centerY <= bottom) {
            // A Bump on the left or top edge moves the view a fifth of a cell further left or up.
            // Example: stepX 200 gives an x 40 left of the cell.
            val xOffset = if (piece.edges.left == Edge.Bump) -stepX * .2f else 0f
            val yOffset = if (piece.edges.top == Edge.Bump) -stepY * .2f else 0f
            iv.x = left + xOffset
            iv.y = top + yOffset
            // The lock keeps the snapped piece out of later hit-tests, and the callback fires once
            // for each snap.
            iv.isMovable = false
            callback?.onPieceSnapped()
        }
    }

    fun removePuzzlePieces(puzzleImageViews: List<PuzzleImageView>) {
        puzzleImageViews.forEach {
            removeView(it)
        }
        // Resets the tray scroll so the tray does not stay scrolled beyond its content.
        llPieces.scrollX = 0
    }

    interface Callback {
        fun onPieceSnapped()
    }
    var callback: Callback? = null
}
