package com.d.jigsaw.puzzles

import kotlin.random.Random

/**
 * Cuts a picture into pieces (splitImage); an inner side is a bump or a hole at random.
 */
class PuzzleCutter {

    /**
     * Never Plain: only the picture's outer sides are plain, and the neighbour across an inner
     * side takes the reversed edge.
     */
    fun getRandomEdge(): Edge = if (Random.nextBoolean()) Edge.Bump else Edge.Hole

    /**
     * Direction of a left or top side's curve: a bump bulges out of the cell (towards negative x
     * or y), a hole into it.
     */
    fun Edge.getSignLeftOrTop(): Int = when (this) {
        Edge.Plain -> 0
        Edge.Bump -> -1
        Edge.Hole -> 1
    }

    /**
     * Direction of a right or bottom side's curve: out of the cell is towards positive x or y.
     */
    fun Edge.getSignRightOrBottom(): Int = -getSignLeftOrTop()
}
