package com.d.jigsaw.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.d.jigsaw.R
import com.d.jigsaw.app.JigsawApp

fun clickSound() = JigsawApp.sounds.playSound(Sounds.Click)

fun correctSound() = JigsawApp.sounds.playSound(Sounds.Correct)

fun winSound() = JigsawApp.sounds.playSound(Sounds.Win)

/**
 * Opens the store page of the app with this package name.
 */
fun Context.openAppInGp(bundleId: String) = openStorePage("details?id=$bundleId")

/**
 * Opens the publisher's page in the store.
 */
fun Context.moreApps() = openStorePage("developer?id=" + Uri.encode(getString(R.string.publisher_name)))

/**
 * Every store link goes through here as a web address with ACTION_VIEW. With no app to open it,
 * startActivity throws ActivityNotFoundException.
 */
private fun Context.openStorePage(page: String) =
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/$page")))
