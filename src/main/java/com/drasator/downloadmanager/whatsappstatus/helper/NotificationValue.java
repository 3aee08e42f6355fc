/*
 * Builds and posts one notification on the status_alert channel. It creates the channel on Android
 * 8 and later, wraps a deep-link intent to MapperActivity in a PendingIntent, and shows the count
 * text with the bitmap as both icon and big picture.
 */
package com.drasator.downloadmanager.whatsappstatus.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.mapper.MapperActivity;

/**
 * Posts the "new statuses" notification of the status alarm.
 */
public class NotificationValue {

    private static final String CHANNEL_ID = "status_alert";

    /**
     * One id for every alert, so a newer alert replaces the one before.
     */
    private static final int NOTIFICATION_ID = 7001;

    /**
     * Shows count new statuses with bitmap, the newest status image at path, as picture. A tap
     * goes through MapperActivity and the splash to the dashboard's status page ("wa_status").
     */
    public static void show_new_Notification(Context context, Bitmap bitmap, String path, int count) {
        Log.d("NotificationValue", "show_new_Notification " + count + " " + path);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset the user's settings for it, so
            // this can run on every call.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Status Alerts", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(context.getString(R.string.app_name) + " status alerts");
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, MapperActivity.class);
        intent.putExtra("click_type", "deeplink");
        intent.putExtra("click_value", "wa_status");
        // NEW_TASK is needed because context may not be an activity; CLEAR_TOP closes any screens
        // above an existing MapperActivity in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same request code and intent give the same PendingIntent each time, and
        // FLAG_UPDATE_CURRENT replaces its extras with these.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Singular only for exactly 1: a count of 3 gives "3 new statuses found, tap to view", and
        // 0 also takes the plural form.
        String text = count == 1 ? "1 new status found, tap to view" : count + " new statuses found, tap to view";
        // The same bitmap serves as large icon and big picture; auto-cancel removes the
        // notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle("New Status Found")
                .setContentText(text)
                .setLargeIcon(bitmap)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
