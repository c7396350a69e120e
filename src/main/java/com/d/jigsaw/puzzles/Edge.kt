/*
 * Three edge shapes a puzzle piece side can have; a Bump on one side fits a Hole on the other.
 */
package com.d.jigsaw.puzzles

enum class Edge {
    Plain, Bump, Hole;

    fun reversed(): Edge {
        return when (this) {
            Plain -> Plain
            Bump -> Hole
            Hole -> Bump
        }
    }
}
