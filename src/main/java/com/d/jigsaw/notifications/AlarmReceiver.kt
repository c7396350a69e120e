/*
 * Handles the alarm broadcast. It reschedules the next daily alarm first, because set fires only
 * once, then posts a reminder notification that opens MainActivity. On Android O and later, the
 * reminder channel is registered on each run.
 */
package com.d.jigsaw.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import androidx.core.app.NotificationCompat
import com.d.jigsaw.R
import com.d.jigsaw.activities.MainActivity
import com.d.jigsaw.app.JigsawApp

class AlarmReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // refresh
        JigsawApp.notifAlarmManger.getAlarm().set(context, context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

        // show notification
        val notificationManager =  context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val title = context.getString(R.string.app_name)

        val mes = context.getString(R.string.notification_content)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH //Set the importance level
            // Creating a channel whose ID already exists does not reset its importance if the user
            // has changed it.
            val notificationChannel = NotificationChannel(CHANNEL_ID, context.getString(R.string.channel_name), importance)

            notificationChannel.description = context.getString(R.string.channel_description)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)

        // DEFAULT_ALL asks for the default sound, vibration and lights. PRIORITY_MAX covers
        // systems without channels, and auto-cancel dismisses the notification when tapped.
        mBuilder.setDefaults(Notification.DEFAULT_ALL)
            .setContentTitle(title)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentText(mes)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
           .setSmallIcon(R.drawable.ic_notification)

        val bitmap = (context.resources.getDrawable(R.mipmap.ic_launcher) as BitmapDrawable).bitmap
        mBuilder.setLargeIcon(bitmap)

        val i = Intent(context, MainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new copy.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        mBuilder.setContentIntent(
            PendingIntent.getActivity(
                context,
                2,
                i,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )

        val notification = mBuilder.build()

        // The fixed ID 1 means a new reminder replaces one that has not been read yet.
        notificationManager.notify(1, notification)
    }

    companion object {
        private const val CHANNEL_ID = "reminders"
    }

}
