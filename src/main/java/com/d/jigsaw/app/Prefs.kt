/*
 * Wraps one private SharedPreferences file holding settings, per-image progress, difficulty,
 * notification and alarm values. Each setter writes synchronously through commit; removeAlarm
 * alone batches its removals and uses apply. Per-item values use a key prefix plus an index or
 * permission name. Getters fall back to defaults when nothing is stored, so a fresh install reads
 * sounds and notifications on, image 0 unlocked and every other image locked.
 */
package com.d.jigsaw.app

import android.content.Context
import android.content.SharedPreferences
import java.util.Calendar

class Prefs(context: Context) {

    companion object {
        private const val PREFS_FILENAME = "shared_prefs"
        private const val KEY_SOUNDS_ON = "sounds_on"
        private const val ARE_ADS_OFF = "ads_off"
        /**
         * Prefix keys: the full key appends a permission name or an image index, e.g.
         * image_locked_3.
         */
        private const val KEY_NEVER_SHOW_AGAIN = "never_show_again_"
        private const val KEY_IMAGE_LOCKED = "image_locked_"
        private const val KEY_IMAGE_SOLVED = "image_solved_"
        private const val KEY_DIFFICULTY = "difficulty"
        private const val KEY_SOLVED_COUNT = "solved_count"
        private const val KEY_NOTIFICATIONS_ON = "KEY_NOTIFICATIONS_ON"
        private const val KEY_NOTIFICATIONS_HOUR = "KEY_NOTIFICATIONS_HOUR"
        private const val KEY_NOTIFICATIONS_MINUTE = "KEY_NOTIFICATIONS_MINUTE"
        private const val KEY_CLICKS = "clicks"
        /**
         * Durations in milliseconds: 60,000 per minute, 3,600,000 per hour and 86,400,000 per day.
         */
        const val MINUTE_MS = 1000L*60
        const val HOUR_MS = MINUTE_MS*60
        const val DAY_MS = HOUR_MS*24
        const val NOTIFICATIONS_DEFAULT_HOUR = 10
        /**
         * Date-format patterns: kk gives hours 1 to 24, and h:mm a gives a 12-hour time with an
         * AM/PM marker.
         */
        const val M24 = "kk:mm"
        const val M12 = "h:mm a"
        private const val DELIMITER = ", "
        private const val KEY_ADS_CONSENTED = "ads_consent_given"
        private const val ALARM_ENABLED = "ALARM_ENABLED_"
        private const val ALARM_TIME = "ALARM_TIME_"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

    /**
     * commit blocks until the value is written to disk; its boolean result is dropped.
     */
    private fun putBoolean(key: String, bool: Boolean) {
        prefs.edit().putBoolean(key, bool).commit()
    }

    private fun getBoolean(key: String, defValue: Boolean = false) = prefs.getBoolean(key,
        defValue
    )

    private fun putLong(key: String, longVal: Long) {
        prefs.edit().putLong(key, longVal).commit()
    }

    private fun getLong(key: String, defValue: Long = 0) = prefs.getLong(key, defValue)

    private fun putFloat(key: String, value: Float) {
        prefs.edit().putFloat(key, value).commit()
    }

    private fun getFloat(key: String, defValue: Float = 0f) = prefs.getFloat(key, defValue)

    private fun getInt(key: String, defValue: Int = 0) = prefs.getInt(key, defValue)

    private fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).commit()
    }

    /**
     * A null from the store is turned into an empty string, so callers always get a non-null
     * value.
     */
    private fun getString(key: String, defValue: String = "") = prefs.getString(key, defValue) ?: ""

    private fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).commit()
    }



    var areSoundsOn: Boolean
        get() = getBoolean(KEY_SOUNDS_ON, true)
        set(soundState) = putBoolean(KEY_SOUNDS_ON, soundState)

    /**
     * Reads true until a value is written; adsConsentAsked separates a stored answer from this
     * default.
     */
    var adsConsentGiven: Boolean
        get() = getBoolean(KEY_ADS_CONSENTED, true)
        set(value) = putBoolean(KEY_ADS_CONSENTED, value)

    /**
     * True once any consent value has been stored, whether true or false.
     */
    val adsConsentAsked: Boolean
        get() = prefs.contains(KEY_ADS_CONSENTED)

    /**
     * Each permission gets its own key, so one denial does not affect another.
     */
    fun setIsPermissionDeniedForever(permission: String, value: Boolean) = putBoolean(KEY_NEVER_SHOW_AGAIN + permission, value)

    fun isPermissionDeniedForever(permission: String) = getBoolean(KEY_NEVER_SHOW_AGAIN + permission, false)

    private fun getImageLockedKey(index: Int) = KEY_IMAGE_LOCKED + index

    fun setImageLocked(index: Int, locked: Boolean) = putBoolean(getImageLockedKey(index), locked)

    /**
     * Image 0 is never locked; any other index is locked until set otherwise, e.g. index 3 with no
     * stored key reads true.
     */
    fun isImageLocked(index: Int) = if(index == 0) false else getBoolean(getImageLockedKey(index), true)

    private fun getImageSolvedKey(index: Int) = KEY_IMAGE_SOLVED + index

    fun setImageSolved(index: Int, solved: Boolean) = putBoolean(getImageSolvedKey(index), solved)

    fun isImageSolved(index: Int) = getBoolean(getImageSolvedKey(index), false)

    /**
     * Checks indices 1 through count-2: for count 5 it checks 1, 2 and 3. Index 0 and count-1 are
     * not checked, and count 2 or less gives an empty range, which returns true.
     */
    fun areAllImagesSolved(count: Int) = (1 until (count-1)).all { isImageSolved(it) }



    /**
     * Stored by enum name and defaults to Auto; valueOf throws IllegalArgumentException if the
     * stored string matches no constant.
     */
    var difficulty: Difficulty
        get() = Difficulty.valueOf(getString(KEY_DIFFICULTY, Difficulty.Auto.name))
        set(value) = putString(KEY_DIFFICULTY, value.name)



    var solvedCount: Int
        get() = getInt(KEY_SOLVED_COUNT, 0)
        set(value) = putInt(KEY_SOLVED_COUNT, value)

    /**
     * Steps up one level per two solved puzzles: solvedCount 5 gives Level3, and 12 or more gives
     * Level7. Negative counts also fall to Level7.
     */
    val autoDifficulty: Difficulty
        get() {
            return when(solvedCount) {
                0, 1 -> Difficulty.Level1
                2, 3 -> Difficulty.Level2
                4, 5 -> Difficulty.Level3
                6, 7 -> Difficulty.Level4
                8, 9 -> Difficulty.Level5
                10, 11 -> Difficulty.Level6
                else -> Difficulty.Level7
            }
        }


    var areNotificationsOn: Boolean
        get() = getBoolean(KEY_NOTIFICATIONS_ON, true)
        set(value) = putBoolean(KEY_NOTIFICATIONS_ON, value)

    /**
     * Defaults to the same hour that JigsawApp passes when it schedules the alarm.
     */
    var notificationsHour: Int
        get() = getInt(KEY_NOTIFICATIONS_HOUR, NOTIFICATIONS_DEFAULT_HOUR)
        set(value) = putInt(KEY_NOTIFICATIONS_HOUR, value)

    var notificationsMinute: Int
        get() = getInt(KEY_NOTIFICATIONS_MINUTE, 0)
        set(value) = putInt(KEY_NOTIFICATIONS_MINUTE, value)

    var clicks: Int
        get() = getInt(KEY_CLICKS, 0)
        set(value) = putInt(KEY_CLICKS, value)


    // Defaults to 10:00 of the current day when nothing is stored
    var alarmTime: Long
        get() = getLong(ALARM_TIME, Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, NOTIFICATIONS_DEFAULT_HOUR)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis)
        set(value) = putLong(ALARM_TIME, value)

    /**
     * Reads enabled when no value is stored, including after removeAlarm.
     */
    var isAlarmEnabled: Boolean
        get() = getBoolean(ALARM_ENABLED, true)
        set(value) = putBoolean(ALARM_ENABLED, value)

    /**
     * Deletes the alarm time, the enabled flag and the seven keys alarm_forDay_0 to alarm_forDay_6
     * in one edit. apply writes asynchronously, unlike the commits used elsewhere. Afterwards
     * alarmTime reads 10:00 of the current day and isAlarmEnabled reads true.
     */
    fun removeAlarm() = prefs.edit()
        .remove(ALARM_TIME)
        .remove(ALARM_ENABLED)
        .also { for(i in 0..6) it.remove("alarm_forDay_$i") }
        .apply()
}
