/*
 * Lists the start, gallery and puzzle screens, plus None as a non-screen value.
 */
package com.d.jigsaw.app

enum class Screen {
    Start,
    Gallery,
    Puzzle,
    None
}
