/*
 * Checks the reminder alarm. Creating the application schedules an RTC alarm for the next 10:00
 * that starts AlarmReceiver, and a time set through notifAlarmManger is the one scheduled. Firing
 * the alarm posts notification 1 on the "reminders" channel, which opens MainActivity, and
 * schedules the next alarm. Times are read in the default time zone through Calendar.
 */
package com.d.jigsaw

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.d.jigsaw.activities.MainActivity
import com.d.jigsaw.app.JigsawApp
import com.d.jigsaw.notifications.AlarmReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReminderTest {

    /**
     * A getter, so each use returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun alarms() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun startSetsTheAlarmForTheNextTenOClock() {
        // No activity is started: the alarm comes from creating the application alone.
        val alarm = alarms().nextScheduledAlarm
        assertNotNull(alarm)
        assertEquals(AlarmManager.RTC, alarm!!.type)
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(0, at.get(Calendar.MINUTE))
        assertEquals(0, at.get(Calendar.SECOND))
        val now = System.currentTimeMillis()
        // More than 9 s and at most 24 h plus 10 s from now, so it is the next 10:00 and not a
        // later one.
        assertTrue(alarm.triggerAtTime > now + 10_000 - 1000 && alarm.triggerAtTime <= now + 24 * 3600_000L + 10_000)
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertTrue(JigsawApp.prefs.isAlarmEnabled)
        // The stored alarm time agrees with the scheduled one.
        assertEquals(10, Calendar.getInstance().apply { timeInMillis = JigsawApp.prefs.alarmTime }.get(Calendar.HOUR_OF_DAY))
    }

    @Test
    fun aChosenReminderTimeIsTheOneScheduled() {
        JigsawApp.notifAlarmManger.setAlarmTime(7, 30)
        JigsawApp.notifAlarmManger.setAlarm()
        val at = Calendar.getInstance().apply { timeInMillis = alarms().nextScheduledAlarm!!.triggerAtTime }
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, at.get(Calendar.MINUTE))
    }

    @Test
    fun theAlarmPostsTheReminderAndSetsTheNextOne() {
        val alarm = alarms().nextScheduledAlarm!!
        // Emptied, so a scheduled alarm found below can only come from the receiver.
        alarms().scheduledAlarms.clear()
        // Fires the alarm's PendingIntent; advance(0) runs the broadcast it delivers.
        alarm.operation!!.send()
        advance(0)

        assertNotNull(alarms().nextScheduledAlarm)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel("reminders"))
        val notifications = shadowOf(manager)
        val notification = notifications.getNotification(1)
        assertEquals("reminders", notification.channelId)
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.notification_content), notification.extras.getString(Notification.EXTRA_TEXT))
        // The small icon is a resource, and a large icon is set as well.
        assertEquals(R.drawable.ic_notification, notification.smallIcon.resId)
        assertNotNull(notification.getLargeIcon())
        val open = shadowOf(notification.contentIntent)
        // Tapping the notification starts MainActivity.
        assertTrue(open.isActivityIntent)
        assertEquals(MainActivity::class.java.name, open.savedIntent.component!!.className)
    }
}
