package com.example.administrator.jiafaner.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

/**
 * Posts notifications under one id, so each new post replaces the previous one. From API 26 they
 * go to the app's push channel.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "jiafaner_push";
    private static final String CHANNEL_NAME = "推送消息";

    private Context mContext;
    private int mNotificationId;
    private NotificationManager mManager;

    public NotificationUtils(Context context, int notificationId) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mNotificationId = notificationId;
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shows remoteViews as the notification's content; a tap runs pendingIntent and clears the
     * notification. Empty ticker, title or content texts are left out, and largeIcon may be null.
     */
    public void sendCustomerNotification(String ticker, String title, String content, int smallIcon,
                                         PendingIntent pendingIntent, RemoteViews remoteViews,
                                         Bitmap largeIcon, boolean sound, boolean vibrate, boolean lights) {
        if (mManager == null) {
            return;
        }
        createChannel(sound, vibrate, lights);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .setCustomContentView(remoteViews)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        if (!TextUtils.isEmpty(ticker)) {
            builder.setTicker(ticker);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContentText(content);
        }
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // Below API 26 the flags decide; from 26 the channel's settings do.
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
        mManager.notify(mNotificationId, builder.build());
    }

    /**
     * A channel's settings are fixed once it exists, so only the first call's choices apply.
     */
    private void createChannel(boolean sound, boolean vibrate, boolean lights) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (mManager.getNotificationChannel(CHANNEL_ID) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
        channel.enableVibration(vibrate);
        channel.enableLights(lights);
        mManager.createNotificationChannel(channel);
    }
}
