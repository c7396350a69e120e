/*
 * Runs the puzzle screen. It loads the chosen image, cuts it into a grid of pieces sized to the
 * displayed image, and adds the pieces in shuffled order to a strip for the player.
 * PuzzleContainer reports each snapped piece back through onPieceSnapped. When every piece is
 * fixed, that method records progress in prefs and opens a win dialog. setup must run before show,
 * because show, the help button and the menu all use the container that setup finds. Picking a
 * different difficulty from the options popup rebuilds the board through setLevel and cutToPieces.
 */
package com.d.jigsaw.controllers

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import com.d.jigsaw.R
import com.d.jigsaw.activities.MainActivity
import com.d.jigsaw.app.Difficulty
import com.d.jigsaw.app.JigsawApp
import com.d.jigsaw.app.RewardedType
import com.d.jigsaw.app.Screen
import com.d.jigsaw.puzzles.PuzzleContainer
import com.d.jigsaw.puzzles.PuzzleCutter
import com.d.jigsaw.puzzles.PuzzleImageView
import com.d.jigsaw.puzzles.splitImage
import com.d.jigsaw.util.AssetPreview
import com.d.jigsaw.util.clickSound
import com.d.jigsaw.util.correctSound
import com.d.jigsaw.util.moreApps
import com.d.jigsaw.util.openAppInGp
import com.d.jigsaw.util.winSound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class PuzzleVc(private val mainActivity: MainActivity) : PuzzleContainer.Callback {
    /**
     * Set by show and read by cutToPieces, so reading it before the first show throws an
     * uninitialized-property error.
     */
    lateinit var curAsset: AssetPreview
        private set
    /**
     * Stays -1 until show runs. On a win it marks this index solved and unlocks imageIndex + 1.
     */
    private var imageIndex: Int = -1
    private lateinit var puzzleContainer: PuzzleContainer
    private val cutter = PuzzleCutter()
    /**
     * Holds the piece views in cut order for the current board. setLevel empties it before every
     * rebuild, and isPuzzleFinished checks every entry in it.
     */
    private val puzzleImageViews = mutableListOf<PuzzleImageView>()
    /**
     * When the stored choice is Auto, the value comes from autoDifficulty instead, and its rows
     * and columns size the board.
     */
    private val difficulty: Difficulty
        get() {
            var d = JigsawApp.prefs.difficulty
            if (d == Difficulty.Auto) {
                d = JigsawApp.prefs.autoDifficulty
            }
            return d
        }

    fun setup() {
        puzzleContainer = mainActivity.findViewById(R.id.puzzleScreen)
        puzzleContainer.callback = this
        mainActivity.findViewById<View>(R.id.ibOptionsPuzzle).setOnClickListener {
            clickSound()
            // Marks the stored choice, not the resolved one, so the Auto item is checked while
            // Auto is selected. This relies on the level submenu, the first menu item, listing
            // levels in the same order as Difficulty's ordinals.
            val level = popupMenu.menu.getItem(0).subMenu?.getItem(JigsawApp.prefs.difficulty.ordinal)
            level?.isChecked = true
            popupMenu.show()
        }
        mainActivity.findViewById<View>(R.id.ibHelp).setOnClickListener {
            clickSound()
            // Shows or hides the whole reference image over the board.
            if (puzzleContainer.ivPuzzle.visibility == View.VISIBLE) {
                puzzleContainer.ivPuzzle.visibility = View.INVISIBLE
            } else {
                puzzleContainer.ivPuzzle.visibility = View.VISIBLE
            }
        }
    }

    fun show(index: Int, asset: AssetPreview) {
        this.curAsset = asset
        this.imageIndex = index
        // The reference image starts hidden each time a puzzle opens, whatever state help left it
        // in.
        puzzleContainer.ivPuzzle.visibility = View.INVISIBLE
        puzzleContainer.visibility = View.VISIBLE
        setLevel(difficulty)
    }

    fun hide() {
        puzzleContainer.visibility = View.GONE
    }

    private fun isPuzzleFinished(): Boolean {
        // True when no piece can still be moved. For an empty list, all returns true.
        return puzzleImageViews.all { !it.isMovable }
    }

    override fun onPieceSnapped() {
        if (isPuzzleFinished()) {
            winSound()
            // The solved image and the next index are saved before the gallery is told to unlock,
            // and before the win dialog checks whether all images are solved.
            JigsawApp.prefs.setImageSolved(imageIndex, true)
            JigsawApp.prefs.setImageLocked(imageIndex + 1, false)
            // solvedCount grows only for wins played in Auto mode.
            if (JigsawApp.prefs.difficulty == Difficulty.Auto) {
                JigsawApp.prefs.solvedCount += 1
            }
            showWinDialog()
            mainActivity.unlockNextImage()
        } else {
            correctSound()
        }
    }

    private fun showWinDialog() {
        // Falls back to 0 when the image list has not loaded. The plain win dialog is then shown
        // instead of the congratulations one.
        val imCount = mainActivity.model.images.value?.size?: 0
        if (imCount > 0 && JigsawApp.prefs.areAllImagesSolved(imCount)) {
            val builder = AlertDialog.Builder(mainActivity)
            builder.setTitle(R.string.win_dialog_title)
                .setMessage(R.string.congrats_dialog_msg)
                .setPositiveButton(R.string.congrats_dialog_more) { di, _ ->
                    clickSound()
                    di.dismiss()
                    mainActivity.openAppInGp(mainActivity.getString(R.string.congrats_app_bundle))
                }
                .setNeutralButton(R.string.win_dialog_cancel) { di, _ ->
                    clickSound()
                    di.dismiss()
                    mainActivity.show(Screen.Gallery, false)
                }
                .show()
        } else {
            val builder = AlertDialog.Builder(mainActivity)
            builder.setTitle(R.string.win_dialog_title)
                .setMessage(R.string.win_dialog_msg)
                .setPositiveButton(R.string.set_as_wallpaper) { di, _ ->
                    clickSound()
                    di.dismiss()
                    // The reward type names both the action and the return to the gallery that
                    // follows it.
                    mainActivity.showOfferDialog(RewardedType.SetAsWallpaperAndReturnToGallery)
                }
                .setNegativeButton(R.string.save_to_gallery) { di, _ ->
                    clickSound()
                    di.dismiss()
                    mainActivity.showOfferDialog(RewardedType.SaveToGalleryAndReturnToGallery)
                }
                .setNeutralButton(R.string.win_dialog_cancel) { di, _ ->
                    clickSound()
                    di.dismiss()
                    mainActivity.show(Screen.Gallery, false)
                }
                .show()
        }
    }

    /**
     * Built lazily on the first options click, after setup has run, so the anchor view can be
     * found.
     */
    private val popupMenu by lazy {
        val menu = PopupMenu(mainActivity, mainActivity.findViewById(R.id.ibOptionsPuzzle))
        menu.setOnMenuItemClickListener {
            clickSound()
            when (it.itemId) {
                R.id.menu_ic_more_apps -> {
                    mainActivity.moreApps()
                }
                R.id.menu_ic_rate -> {
                    mainActivity.openAppInGp(mainActivity.packageName)
                }
                R.id.menu_ic_save_to_gallery -> {
                    mainActivity.showOfferDialog(RewardedType.SaveToGallery)
                }
                R.id.menu_ic_set_as_wallpaper -> {
                    mainActivity.showOfferDialog(RewardedType.SetAsWallpaper)
                }
                R.id.menu_ic_level_1 -> {
                    changeLevel(Difficulty.Level1)
                }
                R.id.menu_ic_level_2 -> {
                    changeLevel(Difficulty.Level2)
                }
                R.id.menu_ic_level_3 -> {
                    changeLevel(Difficulty.Level3)
                }
                R.id.menu_ic_level_4 -> {
                    changeLevel(Difficulty.Level4)
                }
                R.id.menu_ic_level_5 -> {
                    changeLevel(Difficulty.Level5)
                }
                R.id.menu_ic_level_6 -> {
                    changeLevel(Difficulty.Level6)
                }
                R.id.menu_ic_level_7 -> {
                    changeLevel(Difficulty.Level7)
                }
                R.id.menu_ic_level_auto -> {
                    changeLevel(Difficulty.Auto)
                }
            }
            // Every click, including an unmatched id, is reported as handled.
            true
        }
        menu.inflate(R.menu.menu_puzzle)
        menu
    }

    private fun changeLevel(diff: Difficulty) {
        // Compares resolved levels. For example, if Auto currently resolves to Level3 and the
        // player picks Level3, before equals after. The choice is saved but the board is not
        // rebuilt.
        val before = difficulty
        JigsawApp.prefs.difficulty = diff
        val after = difficulty
        if (before != after) {
            setLevel(after)
        }
    }

    private fun setLevel(diff: Difficulty) {
        val rows = diff.rows
        val columns = diff.columns
        // Clears the strip and any pieces already placed on the board, so the next cut starts from
        // an empty state.
        mainActivity.findViewById<LinearLayout>(R.id.llPieces).removeAllViews()
        puzzleContainer.removePuzzlePieces(puzzleImageViews)
        puzzleImageViews.clear()
        puzzleContainer.rows = rows
        puzzleContainer.columns = columns
        // Deferred until after layout so that ivPuzzle has a measured width for cutting.
        puzzleContainer.ivPuzzle.post {
            cutToPieces(rows, columns)
        }
    }

    private fun cutToPieces(rows: Int, columns: Int) {
        mainActivity.lifecycleScope.launch(Dispatchers.Main) {
            // The bitmap is requested at the view's current width. A null result leaves the board
            // without pieces.
            val bitmap = curAsset.getImageBitmap(puzzleContainer.ivPuzzle.width) ?: return@launch
            puzzleContainer.ivPuzzle.setImageBitmap(bitmap)
            // Waits for another layout pass after the new bitmap is set, so ivPuzzle's height used
            // for piece sizes matches the image.
            puzzleContainer.ivPuzzle.post {
                mainActivity.lifecycleScope.launch(Dispatchers.Main) {
                    // Arguments go as columns then rows, the reverse of this method's own
                    // parameter order.
                    val pieces = cutter.splitImage(bitmap, columns, rows)
                    for (piece in pieces) {
                        val imageView = PuzzleImageView(mainActivity)
                        imageView.puzzlePiece = piece
                        // Each piece gets its grid cell size times its scale. For example, scaleX
                        // 1.2 with a width of 900 and 3 columns gives 1.2 * 900 / 3 = 360 px.
                        val w = (piece.getScaleX() * puzzleContainer.ivPuzzle.width / columns).roundToInt()
                        val h = (piece.getScaleY() * puzzleContainer.ivPuzzle.height / rows).roundToInt()
                        val lp = LinearLayout.LayoutParams(w, h)
                        // The same 4sdp margin is applied on both sides, to keep pieces in the
                        // strip apart.
                        lp.marginStart = mainActivity.resources.getDimension(R.dimen._4sdp).toInt()
                        lp.marginEnd = mainActivity.resources.getDimension(R.dimen._4sdp).toInt()
                        imageView.layoutParams = lp
                        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        imageView.setImageBitmap(piece.bmp)
                        puzzleImageViews.add(imageView)
                    }
                    // Pieces are added to the strip in random order; the list itself keeps cut order
                    puzzleImageViews.shuffled().forEach {
                        puzzleContainer.llPieces.addView(it)
                    }
                }
            }
            // Lock the pieces strip to its current height
            puzzleContainer.llPieces.post {
                // Setting both minimumHeight and a fixed layout height keeps the strip from
                // resizing as pieces are later added or dragged out of it.
                val h = puzzleContainer.llPieces.height
                puzzleContainer.llPieces.minimumHeight = h
                val lp = puzzleContainer.llPieces.layoutParams
                lp.height = h
                puzzleContainer.llPieces.layoutParams = lp
            }
        }

    }
}
