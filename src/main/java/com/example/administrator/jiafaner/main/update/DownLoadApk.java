package com.example.administrator.jiafaner.main.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

/**
 * Downloads the new APK with the system DownloadManager. The download id is kept in the default
 * SharedPreferences under DownloadManager.EXTRA_DOWNLOAD_ID, where ApkInstallReceiver looks for it
 * when a download completes.
 */
public class DownLoadApk {

    private static final String APK_NAME = "jiafaner.apk";

    public static void download(Context context, String url, String text, String title) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(text);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        long id = manager.enqueue(request);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(DownloadManager.EXTRA_DOWNLOAD_ID, id)
                .apply();
    }
}
