/*
 * The kinds of entry in the app list; only Puzzles hides the ad label.
 */
package com.d.jigsaw.adapters

enum class AppAction {
    Puzzles, OpenAppInGp, Rate, MoreApps,
}
