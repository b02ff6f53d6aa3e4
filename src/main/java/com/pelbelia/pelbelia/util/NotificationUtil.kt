/*
 * Posts a high-priority notification about the node check. Tapping it opens MainActivity, and its
 * action button opens LineNodeActivity. hasNotificationPermission reports whether posting is
 * allowed. showNodeStatusNotification creates the channel, builds both PendingIntents and the
 * notification, then posts it only when notifications are enabled.
 */
package com.pelbelia.pelbelia.util

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.ui.MainActivity
import com.pelbelia.pelbelia.ui.line.LineNodeActivity

object NotificationUtil {
    fun hasNotificationPermission(context: Context): Boolean {
        // Before API 33 there is no runtime notification permission, so the check passes without
        // asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
    }

    fun showNodeStatusNotification(context: Context) {
        // A fixed id, so each call replaces the previous node-status notification instead of
        // adding another; it is also the request code of the tap PendingIntent.
        val notificationId = 2001
        val channelId = "node_status_channel"
        
        // Create notification channel for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(R.string.node_status_channel_name)
            val channelDescription = context.getString(R.string.node_status_channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Creating a channel that already exists is allowed, so this runs on every call; the
            // system keeps the importance set the first time.
            val channel = NotificationChannel(channelId, channelName, importance).apply {
                description = channelDescription
                enableLights(true)
                enableVibration(true)
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Create intent to open the app
        val intent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK drops the existing task, so MainActivity starts
            // fresh and receives the from_node_check_notification extra.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("from_node_check_notification", true)
        }
        
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent;
        // FLAG_IMMUTABLE is required when targeting API 31 and above.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context, 
            notificationId, 
            intent, 
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Create intent for change line action
        val changeLineIntent = Intent(context, LineNodeActivity::class.java).apply {
            // CLEAR_TOP reuses a LineNodeActivity already in the task and closes the activities
            // above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        
        // Request code 2002 (notificationId + 1) keeps this PendingIntent apart from the tap
        // intent's 2001.
        val changeLinePendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            notificationId + 1,
            changeLineIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Build the notification
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_launcher_round)
            .setContentTitle(context.getString(R.string.dialog_title))
            .setContentText(context.getString(R.string.dialog_node_check_msg))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .addAction(
                R.drawable.ic_launcher_round,
                context.getString(R.string.action_change_line),
                changeLinePendingIntent
            )

        // Show the notification
        try {
            val notificationManager = NotificationManagerCompat.from(context)
            // Nothing is posted when the user has turned notifications off. On API 33 and above a
            // missing permission can still raise SecurityException, which is caught below.
            if (notificationManager.areNotificationsEnabled()) {
                notificationManager.notify(notificationId, builder.build())
            }
        } catch (e: SecurityException) {
            // Permission not granted, handle gracefully
            e.printStackTrace()
        }
    }
}
