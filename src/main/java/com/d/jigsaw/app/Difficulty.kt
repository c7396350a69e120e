/*
 * Pairs each puzzle level with its grid size; Auto is the stored default.
 */
package com.d.jigsaw.app

enum class Difficulty(val rows: Int, val columns: Int) {
    Auto(1, 1),
    Level1(3, 3),
    Level2(4, 4),
    Level3(5, 5),
    Level4(6, 6),
    Level5(7, 7),
    Level6(8, 8),
    Level7(8, 9)
}
