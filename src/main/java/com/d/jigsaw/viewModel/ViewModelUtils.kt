package com.d.jigsaw.viewModel

import android.app.Activity
import android.widget.ImageView
import com.d.jigsaw.util.AssetPreview
import com.d.jigsaw.util.copyFromAssetToGalleryAsync

suspend fun setPreviewBitmap(asset: AssetPreview, imageView: ImageView) {
    // Takes the view's current width, which is 0 before layout, so the full-size picture comes
    // then. A null result clears the view.
    imageView.setImageBitmap(asset.getImageBitmap(imageView.width))
}

/**
 * Saves the picture to the gallery and hands the result (the saved path, or "" on failure) to the
 * activity through the view model's event.
 */
suspend fun saveAssetToGalleryCoroutine(activity: Activity, asset: AssetPreview, vm: MainActivityVm) {
    vm.savedToGalleryLiveEvent.value = copyFromAssetToGalleryAsync(activity, asset)
}
