/*
 * Holds one app-list row: the icon, title and subtitle resource ids, plus its action.
 */
package com.d.jigsaw.adapters

data class AppData(
    val iconResId: Int,
    val titleResId: Int,
    val subtitleResId: Int,
    val action: AppAction,
    var bundleId: Int = 0
)
