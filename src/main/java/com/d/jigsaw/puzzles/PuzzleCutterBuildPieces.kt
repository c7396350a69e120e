/*
 * Cuts a bitmap into a grid of jigsaw pieces on the default dispatcher. It first picks an edge for
 * every grid boundary, with plain edges on the outer border, so two neighbouring cells read the
 * same shared entry. Each cell is then cropped with room for its bumps, masked by a traced
 * outline, stroked, and returned as a PuzzlePiece in row-major order.
 */
package com.d.jigsaw.puzzles

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PuzzleCutter.splitImage(bitmap: Bitmap, cols: Int, rows: Int): List<PuzzlePiece> =
    withContext(Dispatchers.Default) {
        val puzzlePieces = mutableListOf<PuzzlePiece>()
        // Cell size in source pixels; for example, a 900x600 bitmap with cols 3 and rows 2 gives w
        // = 300 and h = 300.
        val w = bitmap.width.toFloat() / cols
        val h = bitmap.height.toFloat() / rows
        // Depth of the curved tab drawn across a boundary, 25% of the cell on that axis.
        val hDepth = w * .25f
        val vDepth = h * .25f
        // Extra canvas added on each side that has a bump, 20% of the cell; PuzzlePiece.getScaleX
        // and getScaleY use the same 0.2 figure.
        val hOverhang = w * .20f
        val vOverhang = h * .20f
        // Horizontal edges between rows; the outer border is plain
        val hEdges = mutableListOf<List<Edge>>()
        // Builds rows + 1 lists of cols edges; list i is the boundary above row i, so list 0 and
        // list rows form the outer border.
        for (i in 0..rows) {
            val edges = mutableListOf<Edge>()
            if (i == 0 || i == rows) {
                for (j in 0 until cols)
                    edges.add(Edge.Plain)
            } else {
                for (j in 0 until cols)
                    edges.add(getRandomEdge())
            }
            hEdges.add(edges)
        }
        // Vertical edges between columns; the outer border is plain
        val vEdges = mutableListOf<List<Edge>>()
        // Builds cols + 1 lists of rows edges; list i is the boundary to the left of column i.
        for (i in 0..cols) {
            val edges = mutableListOf<Edge>()
            if (i == 0 || i == cols) {
                for (j in 0 until rows)
                    edges.add(Edge.Plain)
            } else {
                for (j in 0 until rows)
                    edges.add(getRandomEdge())
            }
            vEdges.add(edges)
        }
        var y = 0f
        for (row in 0 until rows) {
            var x = 0f
            for (col in 0 until cols) {
                // Left and top take the shared boundary through reversed(), while right and bottom
                // use it as stored, so the cell on the other side reads the same entry the other
                // way.
                val left = vEdges[col][row].reversed()
                val right = vEdges[col + 1][row]
                val top = hEdges[row][col].reversed()
                val bottom = hEdges[row + 1][col]

                val leftSign = left.getSignLeftOrTop()
                val rightSign = right.getSignRightOrBottom()
                val topSign = top.getSignLeftOrTop()
                val bottomSign = bottom.getSignRightOrBottom()

                // Only Bump sides widen the piece; any other edge adds no margin.
                val lBump = if (left == Edge.Bump) hOverhang else 0f
                val rBump = if (right == Edge.Bump) hOverhang else 0f
                val tBump = if (top == Edge.Bump) vOverhang else 0f
                val bBump = if (bottom == Edge.Bump) vOverhang else 0f

                // w1 and h1 are the right and bottom of the cell inside the enlarged bitmap, and
                // w2 and h2 are its full size; for example, w = 300 with bumps on both left and
                // right gives w1 = 360 and w2 = 420.
                val w1: Float = w + lBump
                val h1: Float = h + tBump
                val w2: Float = w1 + rBump
                val h2: Float = h1 + bBump

                // The source crop starts lBump/tBump before the cell so bump pixels come from the
                // neighbour; outer edges are always plain, so x - lBump never goes below zero.
                val s = Bitmap.createBitmap(
                    bitmap,
                    (x - lBump).toInt(),
                    (y - tBump).toInt(),
                    w2.toInt(),
                    h2.toInt()
                )
                val bm = Bitmap.createBitmap(w2.toInt(), h2.toInt(), Bitmap.Config.ARGB_8888)
                val cv = Canvas(bm)

                val path = Path()
                // The outline starts at the cell's top-left corner, shifted by the bump margins,
                // and runs top, right, bottom, left.
                path.moveTo(lBump, tBump)
                if (row == 0) {
                    path.lineTo(w1, tBump)
                } else {
                    // An internal side is straight along its outer thirds and has a cubic tab
                    // across the middle third, pushed out by the depth times that side's sign.
                    path.lineTo(lBump + w / 3, tBump)
                    path.cubicTo(
                        lBump + w / 6, tBump + vDepth * topSign,
                        lBump + w / 6 * 5, tBump + vDepth * topSign,
                        lBump + w / 3 * 2, tBump
                    )
                    path.lineTo(w1, tBump)
                }
                if (col == cols - 1) {
                    path.lineTo(w1, h1)
                } else {
                    path.lineTo(w1, tBump + h / 3)
                    path.cubicTo(
                        w1 + hDepth * rightSign, tBump + h / 6,
                        w1 + hDepth * rightSign, tBump + h / 6 * 5,
                        w1, tBump + h / 3 * 2
                    )
                    path.lineTo(w1, h1)
                }
                if (row == rows - 1) {
                    path.lineTo(lBump, h1)
                } else {
                    path.lineTo(lBump + w / 3 * 2, h1)
                    path.cubicTo(
                        lBump + w / 6 * 5, h1 + vDepth * bottomSign,
                        lBump + w / 6, h1 + vDepth * bottomSign,
                        lBump + w / 3, h1
                    )
                    path.lineTo(lBump, h1)
                }
                if (col == 0) {
                    path.close()
                } else {
                    path.lineTo(lBump, tBump + h / 3 * 2)
                    path.cubicTo(
                        lBump + hDepth * leftSign, tBump + h / 6 * 5,
                        lBump + hDepth * leftSign, tBump + h / 6,
                        lBump, tBump + h / 3
                    )
                    path.close()
                }

                // Filling the outline first and then drawing the crop with SRC_IN keeps source
                // pixels only where the mask is opaque, so everything outside the outline stays
                // transparent.
                val maskPaint = Paint()
                maskPaint.color = Color.BLACK
                maskPaint.style = Paint.Style.FILL
                cv.drawPath(path, maskPaint)
                maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                cv.drawBitmap(s, 0f, 0f, maskPaint)

                // The outline is a wide translucent white stroke with a narrower translucent black
                // stroke drawn over it.
                val paint = Paint()
                paint.color = 0x80FFFFFF.toInt()
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 8f
                cv.drawPath(path, paint)
                val innerPaint = Paint()
                innerPaint.color = 0x80000000.toInt()
                innerPaint.style = Paint.Style.STROKE
                innerPaint.strokeWidth = 3f
                cv.drawPath(path, innerPaint)

                puzzlePieces.add(
                    PuzzlePiece(
                        row, col,
                        Edges(top, right, bottom, left), bm
                    )
                )
                // x and y advance by whole cell sizes; the bump margins change only the crop and
                // the canvas.
                x += w
            }
            y += h
        }
        puzzlePieces
    }
