/*
 * Compile-time constants for logging, the external folder name and per-format ad switches.
 */
package com.d.jigsaw.app

const val TAGG = "BlaBla"

const val IS_NO_ADS_BUILD = false

const val EXTERNAL_FOLDER_NAME = "Puzzles"

/**
 * Interstitial and rewarded ads follow the no-ads flag, while banner and native are fixed off.
 */
const val INTERSTITIAL_OFF = IS_NO_ADS_BUILD
const val REWARDED_OFF = IS_NO_ADS_BUILD
const val BANNER_OFF = true
const val NATIVE_OFF = true
