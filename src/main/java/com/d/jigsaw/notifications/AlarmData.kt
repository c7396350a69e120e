/*
 * Keeps one daily reminder time and schedules a single broadcast to AlarmReceiver through
 * AlarmManager. The hour and minute are loaded from JigsawApp.prefs and saved back there. getNext
 * turns them into the next firing moment, set registers it, and cancel withdraws it. Both calls
 * build the same PendingIntent, so cancel matches the alarm that set registered.
 */
package com.d.jigsaw.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.d.jigsaw.app.JigsawApp
import java.util.Calendar
import java.util.Date

class AlarmData {

    var time: Calendar = Calendar.getInstance()

    val days = BooleanArray(7)

    /**
     * Starts true on every construction, and only setEnabled changes it.
     */
    var isEnabled: Boolean = true
        private set

    init {
        time.timeInMillis = JigsawApp.prefs.alarmTime
        for (i in 0 until 7) {
            days[i] = true
        }
    }

    private fun isOutsideTimeWindow(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int, nextHour: Int, nextMinute: Int): Boolean {
        return nextHour == startHour && nextMinute < startMinute || nextHour == endHour && nextMinute > endMinute || nextHour > endHour || nextHour < startHour
    }

    fun getNext() : Calendar? {
        if (isEnabled) {
            val now = Calendar.getInstance()
            // Now is pushed 10 seconds ahead, so a time that is about to pass rolls to tomorrow.
            // For example, with 09:00 stored and the clock at 08:59:55, now becomes 09:00:05 and
            // the result is tomorrow at 09:00.
            now.timeInMillis = Date().time + 10 * 1000

            // Starts from today at the stored hour and minute, seconds 0; milliseconds keep their
            // current value.
            val nextCalendar = Calendar.getInstance()
            nextCalendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY))
            nextCalendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE))
            nextCalendar.set(Calendar.SECOND, 0)

            // The start point is today, so this loop adds at most one day.
            while (now.after(nextCalendar)) {
                nextCalendar.add(Calendar.MINUTE, 24 * 60)
            }

            return nextCalendar

        }

        return null
    }

    fun setTime(hour: Int, minute: Int) {
        time.set(Calendar.HOUR_OF_DAY, hour)
        time.set(Calendar.MINUTE, minute)
        // The full millisecond value is stored, but getNext reads back only its hour and minute.
        JigsawApp.prefs.alarmTime = time.timeInMillis
    }

    fun onRemoved(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        cancel(context, am)
        JigsawApp.prefs.removeAlarm()
    }

    fun setEnabled(context: Context, manager: AlarmManager, isEnabled: Boolean) {
        this.isEnabled = isEnabled

        JigsawApp.prefs.isAlarmEnabled = isEnabled

        if (isEnabled) {
            set(context, manager)
        }
        else {
            cancel(context, manager)
        }
    }

    fun set(context: Context, manager: AlarmManager) {
        // A disabled alarm makes getNext return null, and the call then returns without scheduling
        // anything.
        setAlarm(context, manager, getNext() ?: return)
    }

    private fun setAlarm(context: Context, manager: AlarmManager, time: Calendar) {
        // RTC uses wall-clock time and does not wake a sleeping device.
        manager.set(AlarmManager.RTC, time.timeInMillis, getIntent(context))
    }

    fun cancel(context: Context, manager: AlarmManager) {
        manager.cancel(getIntent(context))
    }

    private fun getIntent(context: Context): PendingIntent {
        // The request code and target stay the same across calls, so each new intent replaces the
        // previous pending one.
        return PendingIntent.getBroadcast(
            context,
            131,
            Intent(context, AlarmReceiver::class.java),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
