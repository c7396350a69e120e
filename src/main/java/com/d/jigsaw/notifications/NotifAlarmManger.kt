/*
 * Wraps one AlarmData created with this object and supplies the application context and system
 * AlarmManager, so callers can set the time, enable or cancel without a Context. removeAlarm acts
 * on the alarm passed in.
 */
package com.d.jigsaw.notifications

import android.app.AlarmManager
import android.content.Context
import com.d.jigsaw.app.JigsawApp

class NotifAlarmManger {

    private val alarm: AlarmData = AlarmData()

    fun getAlarm(): AlarmData { return alarm }
    fun setAlarmTime(hour: Int, minute: Int) = alarm.setTime(hour, minute)

    fun setAlarm() = alarm.setEnabled(JigsawApp.app, JigsawApp.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager, isEnabled = true)
    fun cancelAlarm() = alarm.setEnabled(JigsawApp.app, JigsawApp.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager, false)

    fun removeAlarm(alarm: AlarmData) = alarm.onRemoved(JigsawApp.app)
}
