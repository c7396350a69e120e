/*
 * Holds one cut piece with its grid position, edges and bitmap; each scale factor adds 0.2 per
 * Bump side, so bumps on left and right give 1.4.
 */
package com.d.jigsaw.puzzles

import android.graphics.Bitmap

data class PuzzlePiece(val row:Int, val column:Int, val edges:Edges, val bmp:Bitmap) {
    fun getScaleX(): Float {
        return 1f + (if (edges.left == Edge.Bump) .2f else 0f) + (if (edges.right == Edge.Bump) .2f else 0f)
    }

    fun getScaleY(): Float {
        return 1f + (if (edges.top == Edge.Bump) .2f else 0f) + (if (edges.bottom == Edge.Bump) .2f else 0f)
    }
}
