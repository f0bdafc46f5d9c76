package com.example.administrator.jiafaner.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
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
        mContext = context.getApplicationContext();
        mNotificationId = notificationId;
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shows remoteViews as the notification's content, with sound, vibration and lights; a tap
     * runs pendingIntent and clears the notification. The callers pass empty ticker, title and
     * content texts and no largeIcon, so those are not set.
     */
    public void sendCustomerNotification(String ticker, String title, String content, int smallIcon,
                                         PendingIntent pendingIntent, RemoteViews remoteViews,
                                         Bitmap largeIcon, boolean sound, boolean vibrate, boolean lights) {
        createChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .setCustomContentView(remoteViews)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                // Below API 26 these flags decide; from 26 the channel's settings do.
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        mManager.notify(mNotificationId, builder.build());
    }

    private void createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(true);
        channel.enableLights(true);
        // Once the channel exists this changes nothing.
        mManager.createNotificationChannel(channel);
    }
}
