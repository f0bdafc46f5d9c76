package com.example.administrator.jiafaner.main.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Downloads the new APK with the system DownloadManager. The download id is kept in the default
 * SharedPreferences under DownloadManager.EXTRA_DOWNLOAD_ID, where ApkInstallReceiver looks for it
 * when a download completes.
 */
public class DownLoadApk {

    private static final String APK_NAME = "jiafaner.apk";

    public static void download(Context context, String url, String text, String title) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request;
        try {
            // Only http and https links are accepted.
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (IllegalArgumentException | NullPointerException e) {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        request.setTitle(title);
        request.setDescription(text);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        } catch (IllegalStateException e) {
            // No external storage: the download manager keeps the file in its own cache.
        }
        long id = manager.enqueue(request);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(DownloadManager.EXTRA_DOWNLOAD_ID, id)
                .apply();
    }
}
