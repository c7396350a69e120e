/*
 * Sets up the app's shared objects at process start: preferences, the sound pool, the alarm
 * manager and the consent manager. It exposes them through companion lateinit fields for the rest
 * of the app. Those fields exist only after onCreate runs, so reading one earlier throws
 * UninitializedPropertyAccessException. It then schedules the daily alarm and activates AppMetrica
 * analytics with activity auto-tracking.
 */
package com.d.jigsaw.app

import android.annotation.SuppressLint
import android.app.Application
import com.d.jigsaw.R
import com.d.jigsaw.ads.ConsentManager
import com.d.jigsaw.notifications.NotifAlarmManger
import com.d.jigsaw.util.SoundPoolManager
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class JigsawApp : Application() {

    companion object {
        lateinit var prefs: Prefs
        lateinit var sounds: SoundPoolManager
        @SuppressLint("StaticFieldLeak")
        lateinit var app: JigsawApp
        lateinit var notifAlarmManger: NotifAlarmManger
        lateinit var consentManager: ConsentManager
    }

    override fun onCreate() {
        super.onCreate()

        app = this
        prefs = Prefs(this)
        sounds = SoundPoolManager(this)
        notifAlarmManger = NotifAlarmManger()
        consentManager = ConsentManager()

        // On every launch this passes the default hour and minute 0 before arming the alarm.
        notifAlarmManger.setAlarmTime(Prefs.NOTIFICATIONS_DEFAULT_HOUR, 0)
        notifAlarmManger.setAlarm()

        // Create a metrica configuration.
        val extendedConfig = YandexMetricaConfig.newConfigBuilder(getString(R.string.yandex_metrika_api_key)).build()
        // Initialize AppMetrica SDK.
        YandexMetrica.activate(applicationContext, extendedConfig)
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this)
    }
}
