/*
 * Image view that carries the PuzzlePiece it shows and whether it may be moved; puzzlePiece must
 * be assigned before it is read.
 */
package com.d.jigsaw.puzzles

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PuzzleImageView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    lateinit var puzzlePiece: PuzzlePiece
    var isMovable: Boolean = true
}
