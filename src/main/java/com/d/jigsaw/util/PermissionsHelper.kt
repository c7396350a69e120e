/*
 * Checks and requests the WRITE_EXTERNAL_STORAGE permission and interprets the results that come
 * back. A check that finds the permission granted also clears its denied-forever flag in the app
 * preferences. A request first shows an explanation dialog when the system says a rationale is
 * due, and that dialog's OK button then issues the real request. Results come back in the
 * activity's callback tagged with one of the two request codes defined here.
 */
package com.d.jigsaw.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.d.jigsaw.R
import com.d.jigsaw.app.JigsawApp

private val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
const val VIEWER_STORAGE_REQUEST_CODE = 1
const val CROP_STORAGE_REQUEST_CODE = 2

fun hasStoragePermissions(context: Context) = hasPermissions(context, PERMISSIONS_STORAGE)

private fun hasPermissions(context: Context, permissionList: Array<String>): Boolean {
    return permissionList.all { hasPermission(context, it) }
}

/**
 * A granted check resets the stored denied-forever flag for this permission to false; a denied
 * check leaves the flag as it is.
 */
private fun hasPermission(context: Context, permission: String): Boolean {
    val granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    if (granted) {
        JigsawApp.prefs.setIsPermissionDeniedForever(permission, false)
    }
    return granted
}

fun requestStoragePermission(activity: Activity, requestCode: Int) {
    // A rationale is shown if any permission in the list calls for one.
    val shouldProvideRationale = PERMISSIONS_STORAGE.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    if (shouldProvideRationale) {
        showStoragePermissionRational(activity, requestCode)
    } else {
        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, requestCode)
    }
}

private fun showStoragePermissionRational(activity: Activity, requestCode: Int) {
    AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.storage_permissions_explanation))
        .setTitle(R.string.storage_permissions_title)
        .setPositiveButton(R.string.ok) { dialog, _ ->
            clickSound()
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, requestCode)
            dialog.dismiss()
        }
        .setNegativeButton(R.string.cancel) { dialog, _ ->
            clickSound()
            dialog.dismiss()
        }
        .create()
        .show()
}

/**
 * True only for the viewer or crop request code with exactly one result that is granted; an empty
 * result array gives false.
 */
fun isStoragePermissionsGranted(requestCode: Int, grantResults: IntArray): Boolean {
    return (requestCode == VIEWER_STORAGE_REQUEST_CODE || requestCode == CROP_STORAGE_REQUEST_CODE)
            && grantResults.size == 1
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
}

/**
 * Needs arrays of equal length with every entry granted; two empty arrays give true.
 */
fun isPermissionsGranted(permissionsToGrant: Array<out String>, grantResults: IntArray): Boolean {
    if (permissionsToGrant.size != grantResults.size) return false
    for (index in permissionsToGrant.indices) {
        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}
