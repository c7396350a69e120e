/*
 * Copies bundled asset images either into the shared Pictures gallery or into a private cache
 * folder that a FileProvider URI can expose, and builds file locations for both. The gallery copy
 * depends on the API level: from 29 on, a MediaStore row under Pictures/EXTERNAL_FOLDER_NAME
 * supplies the output stream, while older versions write a File directly and then ask the media
 * scanner to index it. Both copy functions stream through copyFile and report most failures as an
 * empty string or null instead of throwing.
 */
package com.d.jigsaw.util

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.d.jigsaw.app.EXTERNAL_FOLDER_NAME
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Returns null when external storage is not mounted or the app folder under Pictures can't be
 * created; the File returned is only a path and is not created here.
 */
fun getExternalPictureFile(context: Context, fileNameWithExtension: String): File? {
    if (!isExternalStorageWritable()) {
        return null
    }
    val picturesDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), EXTERNAL_FOLDER_NAME)
    if (!picturesDir.exists() && !picturesDir.mkdirs()) {
        return null
    }
    return File(picturesDir, fileNameWithExtension)
}

/**
 * Each call creates a new, empty, uniquely named file in cacheDir/share_images; with a null suffix
 * createTempFile gives it a .tmp ending, and it can throw IOException.
 */
fun getCachePictureFile(context: Context): File? {
    val picturesDir = File(context.cacheDir, "share_images")
    if (!picturesDir.exists() && !picturesDir.mkdirs()) {
        return null
    }
    return File.createTempFile("share", null, picturesDir)
}

/**
 * The authority is the package name plus .cacheProvider, which must match a FileProvider declared
 * for the app, and the file must lie in a path that provider exposes.
 */
fun getCacheFileUri(context: Context, cacheFile: File): Uri {
    return FileProvider.getUriForFile(context, context.packageName + ".cacheProvider", cacheFile)
}

fun isExternalStorageWritable(): Boolean {
    return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
}

/**
 * The Boolean from delete is dropped and any exception is only printed, so callers can't tell
 * whether the file is gone.
 */
fun deleteFile(filePath: String) {
    try {
        val file = File(filePath)
        file.delete()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Runs on the IO dispatcher and returns the path relative to Pictures; for example, an asset named
 * cat.jpg gives EXTERNAL_FOLDER_NAME/cat.jpg, and an empty string comes back when no output opens
 * or the copy throws IOException.
 */
suspend fun copyFromAssetToGalleryAsync(context: Context, asset: AssetPreview): String {
    return withContext(Dispatchers.IO) {
        val assets = context.assets
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var imageFile: File? = null
        // The MIME type is always image/jpeg, whatever the asset's extension.
        if (Build.VERSION.SDK_INT >= 29) {
            val contentResolver = context.contentResolver
            val contentValues = ContentValues()
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, asset.fileName)
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/$EXTERNAL_FOLDER_NAME")
            val imageUri = contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            // A failed insert leaves outputStream null, which leads to the empty-string return
            // below.
            outputStream = if (imageUri == null) null else contentResolver.openOutputStream(imageUri)
        } else {
            val directory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .toString() + File.separator + EXTERNAL_FOLDER_NAME
            val file = File(directory)
            if (!file.exists()) {
                file.mkdir()
            }
            // createNewFile does nothing if the file exists, and FileOutputStream then truncates
            // it, so an earlier copy with the same name is overwritten.
            imageFile = File(directory, asset.fileName)
            imageFile.createNewFile()
            outputStream = FileOutputStream(imageFile)
        }
        if (outputStream == null) {
            return@withContext ""
        }
        try {
            // Opened only once the output exists, so no failure before this leaves it open.
            inputStream = assets.open(asset.filePath)
            copyFile(inputStream, outputStream)
            // Only the pre-29 branch sets imageFile, so the scan runs only there.
            if (Build.VERSION.SDK_INT < 29 && imageFile != null) {
                scanFile(context, imageFile.absolutePath)
            }
            "$EXTERNAL_FOLDER_NAME/" + asset.fileName
        } catch (exception: IOException) {
            ""
        } finally {
            // Each close has its own try, so a failing input close still lets the output close.
            try {
                inputStream?.close()
            } catch (exception: IOException) { }
            try {
                outputStream.close()
            } catch (exception: IOException) { }
        }
    }
}

/**
 * Returns a fresh cache file holding the asset, or null if the folder can't be made or the copy
 * throws IOException.
 */
fun copyFromAssetToCache(context: Context, asset: AssetPreview): File? {
    val assets = context.assets

    val imageCacheFile = getCachePictureFile(context) ?: return null

    var inputStream: InputStream? = null
    var outputStream: OutputStream? = null
    return try {
        inputStream = assets.open(asset.filePath)
        outputStream = FileOutputStream(imageCacheFile)
        copyFile(inputStream, outputStream)
        imageCacheFile
    } catch (exception: IOException) {
        null
    } finally {
        inputStream?.let {
            try {
                it.close()
            } catch (exception: IOException) { }
        }
        outputStream?.let {
            try {
                it.close()
            } catch (exception: IOException) { }
        }
    }
}

@Throws(IOException::class)
private fun copyFile(inputStream: InputStream, out: OutputStream) {
    // Copies in 1024-byte chunks until read returns -1; only the count read is written, so a final
    // 300-byte chunk writes 300. Callers own and close both streams.
    val buffer = ByteArray(1024)
    var read = inputStream.read(buffer)
    while (read != -1) {
        out.write(buffer, 0, read)
        read = inputStream.read(buffer)
    }
}

/**
 * The completion callback ignores its path and Uri.
 */
fun scanFile(context: Context, path: String) =
    MediaScannerConnection.scanFile(context, arrayOf(path), null) { _, _ -> }
