/*
 * Handles download-complete broadcasts by opening the package installer for one particular
 * download. onReceive reads the finished download's id and hands it to installApk. installApk acts
 * only when that id equals the one stored in the default SharedPreferences, so other downloads
 * finishing are ignored.
 */
package com.example.administrator.jiafaner.main.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class ApkInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            installApk(context, downloadApkId);

        }
    }

    private void installApk(Context context, long downloadApkId) {
        //从SharedPreferences中获取保存的下载id
        long downId = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadApkId == downId) {
            DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // getUriForDownloadedFile returns null when the download did not succeed, and that
            // case ends in the failure toast.
            Uri downloadFileUri = downManager.getUriForDownloadedFile(downloadApkId);
            //如果下载文件存在，弹出安装界面
            if (downloadFileUri != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                // A receiver's context is not an activity, and starting an activity from it
                // requires a new task.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);

            } else {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
