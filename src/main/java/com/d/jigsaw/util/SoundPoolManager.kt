/*
 * Loads each Sounds entry into a SoundPool and plays them as short interface sounds while the user
 * has sounds turned on. Loading is asynchronous: load returns an id stored on the enum entry, and
 * onLoadComplete marks the matching entry loaded, so playSound skips entries still loading. The
 * pool is released in onPause and rebuilt in onResume, which reloads every sound.
 */
package com.d.jigsaw.util

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.d.jigsaw.app.JigsawApp

class SoundPoolManager(private val context: Context) : SoundPool.OnLoadCompleteListener {
    companion object {
        private const val MAX_NUM_STREAMS = 2
        const val DEFAULT_VOLUME = 1f
        private const val LOAD_STATUS_SUCCESS = 0
        private const val PLAYBACK_RATE = 1.0f
        private const val SOUND_PRIORITY = 1
        private const val LOOP_MODE = 0 // 0 is no loop, -1 is loop forever
        private const val STREAM_PRIORITY = 0
    }


    private lateinit var soundPool: SoundPool

    init {
        createSoundPool()
    }

    private fun createSoundPool() {
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
            .build()
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .build()
        soundPool.setOnLoadCompleteListener(this)
        loadSounds()
    }

    private fun loadSounds() {
        // The ids live on the shared enum entries, so each rebuild overwrites them with the new
        // pool's ids.
        for (sound in Sounds.values()) {
            sound.id = soundPool.load(context, sound.rawId, SOUND_PRIORITY)
        }
    }

    /**
     * A new pool is built on each resume because onPause releases the old one; the pool held is
     * released first, since init has built one before the first resume.
     */
    fun onResume() {
        soundPool.release()
        createSoundPool()
    }

    fun onPause() {
        soundPool.release()
    }

    /**
     * Finds the entry whose stored id equals sampleId; an id that matches no entry is ignored.
     */
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        for (sound in Sounds.values()) {
            if (sound.id == sampleId) {
                sound.isLoaded = true
                return
            }
        }
    }

    fun playSound(sound: Sounds) {
        if (!JigsawApp.prefs.areSoundsOn) return
        if (sound.isLoaded) {
            playSound(sound.id)
        }
    }

    /**
     * Plays once at full volume on both channels, at normal speed.
     */
    private fun playSound(soundId: Int) {
        soundPool.play(
            soundId,
            DEFAULT_VOLUME,
            DEFAULT_VOLUME,
            STREAM_PRIORITY,
            LOOP_MODE,
            PLAYBACK_RATE
        )
    }
}
