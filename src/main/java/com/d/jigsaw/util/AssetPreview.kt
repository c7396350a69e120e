package com.d.jigsaw.util

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * One picture of the assets, such as "fullsize/picture_0.jpg".
 */
class AssetPreview(private val assets: AssetManager, folderName: String, val fileName: String) {

    val filePath = "$folderName/$fileName"

    /**
     * The picture decoded off the main thread and scaled to the given width (its own size when the
     * width is 0), or null when it cannot be read.
     */
    suspend fun getImageBitmap(width: Int): Bitmap? = withContext(Dispatchers.IO) {
        val bitmap = try {
            // decodeStream returns null for data it cannot decode, so a null bitmap comes from
            // both this and the IOException.
            assets.open(filePath).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        }
        // The height keeps the aspect ratio with integer division: 640x480 at width 320 gives
        // 320x240. A width of 0 or less keeps the decoded size.
        if (bitmap == null || width <= 0 || width == bitmap.width) bitmap
        else Bitmap.createScaledBitmap(bitmap, width, bitmap.height * width / bitmap.width, true)
    }
}
