/*
 * Hosts the start, gallery and puzzle screens in one layout and switches between them by showing
 * one controller and hiding the other two. A move is requested through show(), which records
 * destinationScreen. If an interstitial is wanted, the switch waits for the interstitial
 * callbacks; otherwise showNextScreen applies it at once. Rewarded offers work in a similar way:
 * showOfferDialog stores curRewardedType, and onRewarded later grants that reward through
 * reward(). The ad managers are created before super.onCreate, and all three controllers are set
 * up before the first showNextScreen call.
 */
package com.d.jigsaw.activities

import android.app.AlertDialog
import android.app.WallpaperManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.d.jigsaw.R
import com.d.jigsaw.ads.BannerActivity
import com.d.jigsaw.ads.InterAdManager
import com.d.jigsaw.ads.InterCallback
import com.d.jigsaw.ads.NativeAdManager
import com.d.jigsaw.ads.RewardedAdManager
import com.d.jigsaw.ads.RewardedCallback
import com.d.jigsaw.ads.initAds
import com.d.jigsaw.app.Difficulty
import com.d.jigsaw.app.JigsawApp
import com.d.jigsaw.app.RewardedType
import com.d.jigsaw.app.Screen
import com.d.jigsaw.controllers.GalleryVc
import com.d.jigsaw.controllers.PuzzleVc
import com.d.jigsaw.controllers.StartVc
import com.d.jigsaw.util.AssetPreview
import com.d.jigsaw.util.VIEWER_STORAGE_REQUEST_CODE
import com.d.jigsaw.util.clickSound
import com.d.jigsaw.util.hasStoragePermissions
import com.d.jigsaw.util.isStoragePermissionsGranted
import com.d.jigsaw.util.requestStoragePermission
import com.d.jigsaw.viewModel.MainActivityVm
import java.io.IOException

class MainActivity : BannerActivity(), InterCallback, RewardedCallback {
    private lateinit var startVc: StartVc
    private lateinit var galleryVc: GalleryVc
    private lateinit var puzzleVc: PuzzleVc
    lateinit var model: MainActivityVm
    private lateinit var interAdManager: InterAdManager
    private lateinit var rewardedAdManager: RewardedAdManager
    lateinit var nativeAdManager: NativeAdManager

    private val handler: Handler by lazy { Handler() }
    /**
     * Pending target screen. showNextScreen consumes it and then resets it to None.
     */
    private var destinationScreen = Screen.Start
    /**
     * The screen actually on display; onBackPressed decides where to go from this value.
     */
    private var currentScreen = Screen.Start
    /**
     * Remembers which reward to grant while the dialog, the permission request or the rewarded ad
     * is in progress. None means nothing is pending.
     */
    private var curRewardedType: RewardedType = RewardedType.None

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)
        findBanner()
        interAdManager = InterAdManager(this, this)
        rewardedAdManager = RewardedAdManager(this)
        nativeAdManager = NativeAdManager(
            R.string.admob_native,
            object : NativeAdManager.Callback {
                // Refreshes the gallery whenever a native ad finishes loading.
                override fun onAdLoaded() {
                    galleryVc.refreshGallery()
                }

                override fun onAdFailedToLoad() {}
            }
        )
        // The lambda runs once ad initialization completes, and only then loads the interstitial,
        // the rewarded ad and the banner.
        initAds(this) {
            interAdManager.loadInter()
            rewardedAdManager.loadRewarded(this)
            initBanner()
        }

        super.onCreate(savedInstanceState)

        // ViewModelProvider returns the same MainActivityVm across configuration changes, so its
        // state survives rotation.
        model = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[MainActivityVm::class.java]
        startVc = StartVc(this)
        galleryVc = GalleryVc(this)
        puzzleVc = PuzzleVc(this)
        startVc.setup()
        galleryVc.setup()
        puzzleVc.setup()
        // destinationScreen starts as Start, so this first call shows the start screen.
        showNextScreen()

        // An empty file name is how the view model reports a failed save; any other value is the
        // saved file's name.
        model.savedToGalleryEvent.observe(this) { fileName: String ->
            if (fileName.isEmpty()) {
                Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, getString(R.string.saved_to, fileName), Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // Every launch of this activity resets the stored difficulty to Auto.
        JigsawApp.prefs.difficulty = Difficulty.Auto

        JigsawApp.consentManager.checkConsent(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Requests an interstitial on each resume so one is likely ready for the next screen
        // change.
        interAdManager.loadInter()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps one level up: Puzzle goes to Gallery, and Gallery goes to Start. From Start
        // or None the default back handling runs.
        when (currentScreen) {
            Screen.Gallery -> {
                destinationScreen = Screen.Start
                showNextScreen()
            }

            Screen.Puzzle -> {
                destinationScreen = Screen.Gallery
                showNextScreen()
            }

            else -> super.onBackPressed()
        }
    }

    /**
     * With withInter true, the switch happens only after an interstitial callback. With false, it
     * happens immediately.
     */
    fun show(screen: Screen, withInter: Boolean = true) {
        destinationScreen = screen
        if (withInter) {
            showInter()
        } else {
            showNextScreen()
        }
    }

    fun unlockNextImage() {
        galleryVc.refreshGallery()
    }

    private fun showNextScreenWithDelay() {
        // Waits 1000 ms after the interstitial reports ready before switching screens underneath
        // it.
        handler.postDelayed({
            showNextScreen()
        }, 1000)
    }

    private fun showNextScreen() {
        when (destinationScreen) {
            Screen.Start -> {
                startVc.show()
                galleryVc.hide()
                puzzleVc.hide()
                currentScreen = Screen.Start
            }

            Screen.Gallery -> {
                galleryVc.show()
                startVc.hide()
                puzzleVc.hide()
                currentScreen = Screen.Gallery
            }

            // The puzzle is built from the gallery's current selection, so galleryVc.indexToSolve
            // and selectedImage must already be set before show(Screen.Puzzle) is called.
            Screen.Puzzle -> {
                val indexToSolve = galleryVc.indexToSolve
                val assetPreview = galleryVc.selectedImage
                puzzleVc.show(indexToSolve, assetPreview)
                startVc.hide()
                galleryVc.hide()
                currentScreen = Screen.Puzzle
            }

            else -> currentScreen = Screen.None
        }
        // Clearing the target means a second call without a new show() lands in the else branch.
        destinationScreen = Screen.None
    }

    private fun showInter() {
        interAdManager.showInterstitial()
    }

    override fun onInterReadyToShow() {
        showNextScreenWithDelay()
    }

    override fun onInterClosed() {}

    /**
     * If no interstitial is available, the requested screen is shown right away so navigation is
     * not blocked.
     */
    override fun onInterFailedToLoad() {
        showNextScreen()
    }

    override fun onRewardedReadyToShow() {}

    override fun onRewardedFailedToLoad() {}

    fun showOfferDialog(rewardedType: RewardedType) {
        // Before Android Q, saving to the gallery needs storage permission, so the offer dialog is
        // postponed. The pending type is kept so that onRequestPermissionsResult can reopen the
        // same offer with VIEWER_STORAGE_REQUEST_CODE.
        if ((rewardedType == RewardedType.SaveToGallery || rewardedType == RewardedType.SaveToGalleryAndReturnToGallery) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !hasStoragePermissions(
                this
            )
        ) {
            curRewardedType = rewardedType
            requestStoragePermission(this, VIEWER_STORAGE_REQUEST_CODE)
            return
        }

        // The dialog text comes from the title and message resources carried by the RewardedType.
        AlertDialog.Builder(this)
            .setTitle(rewardedType.titleResId)
            .setMessage(rewardedType.msgResId)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                clickSound()
                dialog.dismiss()
                curRewardedType = rewardedType
                // If the ad is not loaded, the pending reward is dropped and a new load is
                // started. The user must accept the offer again later.
                if (!rewardedAdManager.isReady()) {
                    Toast.makeText(
                        this,
                        R.string.rewarded_not_ready,
                        Toast.LENGTH_SHORT
                    ).show()
                    curRewardedType = RewardedType.None
                    rewardedAdManager.loadRewarded(this)
                } else {
                    // The reward is granted only when onRewarded fires, using the curRewardedType
                    // set just above.
                    rewardedAdManager.showRewarded(this)
                }
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                clickSound()
                // Declining a ReturnToGallery variant still leaves the puzzle: it goes to the
                // gallery without an interstitial.
                when (rewardedType) {
                    RewardedType.SaveToGalleryAndReturnToGallery, RewardedType.SetAsWallpaperAndReturnToGallery -> show(
                        Screen.Gallery, false
                    )

                    else -> {}
                }
                curRewardedType = RewardedType.None
                dialog.dismiss()
            }
            .show()
    }


    /**
     * Grants the stored reward, then loads a fresh rewarded ad for the next offer.
     */
    override fun onRewarded() {
        reward()
        rewardedAdManager.loadRewarded(this)
    }

    private fun reward() {
        when (curRewardedType) {
            RewardedType.SaveToGalleryAndReturnToGallery -> {
                // Save and wallpaper rewards act on puzzleVc.curAsset, the image of the puzzle
                // being played.
                saveToGallery(puzzleVc.curAsset)
                show(Screen.Gallery, false)
            }

            RewardedType.SetAsWallpaperAndReturnToGallery -> {
                setAsWallpaper(puzzleVc.curAsset)
                show(Screen.Gallery, false)
            }

            // Unlocking is handled by the gallery controller, which decides which image it applies
            // to.
            RewardedType.UnlockImage -> galleryVc.unlockImage()

            RewardedType.SaveToGallery -> saveToGallery(puzzleVc.curAsset)

            RewardedType.SetAsWallpaper -> setAsWallpaper(puzzleVc.curAsset)

            RewardedType.None -> {}
        }
    }

    private fun setAsWallpaper(curAsset: AssetPreview) {
        val wallpaperManager = WallpaperManager.getInstance(applicationContext)
        try {
            // The asset is streamed straight into the wallpaper manager, and use closes the stream
            // even if setStream throws.
            assets.open(curAsset.filePath).use { wallpaperManager.setStream(it) }
            Toast.makeText(this, R.string.set_as_wallpaper_success, Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            // A read or set failure is reported to the user with the exception message appended to
            // the error text.
            e.printStackTrace()
            Toast.makeText(
                this,
                getString(R.string.error_occurred) + " " + e.message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun saveToGallery(curAsset: AssetPreview) {
        // Success or failure comes back asynchronously through savedToGalleryEvent, observed in
        // onCreate.
        model.saveAssetToGallery(this, curAsset)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            VIEWER_STORAGE_REQUEST_CODE -> {
                if (isStoragePermissionsGranted(
                        requestCode,
                        grantResults
                    )
                ) {
                    // The permission is now held, so this call skips the request and opens the
                    // offer dialog for the stored type.
                    showOfferDialog(curRewardedType)
                } else {
                    // On denial the pending offer is dropped, so nothing is granted later.
                    curRewardedType = RewardedType.None
                }
            }

            else -> {}
        }
    }
}
