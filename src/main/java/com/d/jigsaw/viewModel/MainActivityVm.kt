/*
 * Holds the main screen's asset lists and starts its background work. loadImages fills images from
 * the "fullsize" asset folder and then previews from "smallsize", listing each on the IO
 * dispatcher. Binding a preview and saving to the gallery run as suspend functions in
 * viewModelScope, so they stop when the view model is cleared.
 */
package com.d.jigsaw.viewModel

import android.app.Activity
import android.app.Application
import android.widget.ImageView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.d.jigsaw.app.JigsawApp
import com.d.jigsaw.util.AssetPreview
import com.hadilq.liveevent.LiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

class MainActivityVm(application: Application) : AndroidViewModel(application) {

    val images = MutableLiveData<List<AssetPreview>>(emptyList())
    val previews = MutableLiveData<List<AssetPreview>>(emptyList())

    /**
     * Internal so code in this module can post values, while outside observers only get the
     * read-only savedToGalleryEvent.
     */
    internal val savedToGalleryLiveEvent = LiveEvent<String>()
    val savedToGalleryEvent: LiveData<String> = savedToGalleryLiveEvent

    fun loadImages() {
        viewModelScope.launch {
            // Both loads run in turn in one coroutine, so previews is set only after images.
            images.value = loadFromAssets("fullsize")
            previews.value = loadFromAssets("smallsize")
        }
    }

    private suspend fun loadFromAssets(
        folderName: String
    ): List<AssetPreview> = withContext(Dispatchers.IO) {
        try {
            val application = getApplication<JigsawApp>()
            application.assets.list(folderName)?.let { fileNames ->
                return@withContext fileNames.map {
                    AssetPreview(application.assets, folderName, it)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Reached when the listing is null or an IOException was caught, so callers never get
        // null.
        emptyList()
    }

    fun setPreviewBitmapTo(
        fromAsset: AssetPreview,
        toImageView: ImageView
    ) {
        viewModelScope.launch {
            setPreviewBitmap(fromAsset, toImageView)
        }
    }

    fun saveAssetToGallery(
        activity: Activity,
        asset: AssetPreview
    ) {
        viewModelScope.launch {
            // The labelled this passes the view model, not the coroutine scope that plain this
            // means here.
            saveAssetToGalleryCoroutine(activity, asset, this@MainActivityVm)
        }
    }
}
