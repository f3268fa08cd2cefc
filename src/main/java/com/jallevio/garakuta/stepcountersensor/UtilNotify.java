/*
 * Builds, posts and removes the app's notifications. Each notification id gets its own channel,
 * named by a fixed prefix plus the id. On API 26 and later that channel is created before posting
 * and deleted again when hiding; older versions post and cancel by id through
 * NotificationManagerCompat. The shorter overloads fill in defaults and delegate to the full one,
 * which returns the built notification so a caller such as a foreground service can reuse it.
 */
package com.jallevio.garakuta.stepcountersensor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

class UtilNotify {
    public static final int NOTIFICATION_ID = 1;
    private static final String NOTIFICATION_CHANNEL_ID = "PEDOMETER_NOTIFICATION";

    public static Notification notificationShow(Context context,
                                                 int notification_id,
                                                 String notification_message,
                                                 PendingIntent notification_pending_intent){
        // Defaults: no full-screen intent, cancelled on tap, and clearable.
        return notificationShow(context, notification_id, notification_message, notification_pending_intent, null, true, false);
    }

    public static Notification notificationShow(Context context,
                                                 int notification_id,
                                                 String notification_message,
                                                 PendingIntent notification_pending_intent,
                                                 PendingIntent full_screen_intent,
                                                 boolean isAutoCancel){
        // Same as the full version, with the notification left clearable.
        return notificationShow(context, notification_id, notification_message, notification_pending_intent, full_screen_intent, isAutoCancel, false);
    }

    public static Notification notificationShow(Context context,
                                                 int notification_id,
                                                 String notification_message,
                                                 PendingIntent notification_pending_intent,
                                                 PendingIntent full_screen_intent,
                                                 boolean isAutoCancel,
                                                 boolean isNoClear){
        String title = context.getString(R.string.app_name);

        // The channel id is the prefix plus the number, so id 1 gives "PEDOMETER_NOTIFICATION1".
        // The channel created below and the one deleted in notificationHide use the same formula,
        // so they must stay identical.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID + notification_id)
                .setContentTitle(title)
                .setContentText(notification_message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setSmallIcon(R.drawable.ic_notification_walking)
                .setAutoCancel(isAutoCancel);
        if(full_screen_intent != null){
            builder.setFullScreenIntent(full_screen_intent, false);
        }
        if(notification_pending_intent != null){
            builder.setContentIntent(notification_pending_intent);

        }
        Notification notification = builder.build();
        // FLAG_NO_CLEAR is set on the built object, so clearing all notifications leaves this one
        // in place.
        if(isNoClear){
            notification.flags |= NotificationCompat.FLAG_NO_CLEAR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created on every call; the channel has high importance but is silent, with lights
            // and vibration off.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID + notification_id,
                    title,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(context.getString(R.string.worker_notification_channel));
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(false);
            NotificationManager manager = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
            // If the manager is unavailable nothing is posted, yet the notification is still
            // returned.
            if (manager != null) {
                manager.createNotificationChannel(channel);
                manager.notify(notification_id, notification);
            }
        } else {
            NotificationManagerCompat notificationManager =  NotificationManagerCompat.from(context);
            notificationManager.notify(notification_id, notification);
        }
        return notification;
    }

    public static void notificationHide(Context context, int notification_id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
            if (manager != null) {
                // On API 26 and later, hiding deletes the whole per-id channel instead of
                // cancelling the notification by id.
                manager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID + notification_id);
            }
        } else {
            NotificationManagerCompat notificationManager =  NotificationManagerCompat.from(context);
            if(notificationManager != null){
                notificationManager.cancel(notification_id);
            }
        }
    }
}
