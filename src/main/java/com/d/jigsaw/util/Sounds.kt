/*
 * Names each sound effect's raw resource and holds its load state.
 */
package com.d.jigsaw.util

import com.d.jigsaw.R

enum class Sounds(val rawId: Int) {
    Click(R.raw.click),
    Correct(R.raw.connect),
    Win(R.raw.win);

    var isLoaded = false
    var id = 0
}
