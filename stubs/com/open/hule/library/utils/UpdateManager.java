// Plain stand-in of the updater library's com.open.hule.library.utils.UpdateManager: offers the
// update in a plain dialog and hands the download to Android's DownloadManager.
package com.open.hule.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.open.hule.library.entity.AppUpdate;

/**
 * Offers an update: a dialog with the update's text and "立即更新" (download now); "以后再说" (later)
 * too unless the update is forced, in which case the dialog cannot be dismissed otherwise. In
 * silent mode the download starts without the dialog. The download goes to the app's external
 * download folder through DownloadManager, which shows its progress as a notification. The dialog
 * is a plain one: the layout named in the AppUpdate is not used by this stand-in.
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";

    public void startUpdate(Context context, AppUpdate appUpdate) {
        if (context == null || appUpdate == null || TextUtils.isEmpty(appUpdate.getNewVersionUrl())) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (appUpdate.isSilentMode()) {
            download(context, appUpdate);
            return;
        }
        boolean forced = appUpdate.getForceUpdate() == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(TextUtils.isEmpty(appUpdate.getUpdateInfo()) ? "有新版本可以更新" : appUpdate.getUpdateInfo())
                .setCancelable(!forced)
                .setPositiveButton("立即更新", (dialog, which) -> download(context, appUpdate));
        if (!forced) {
            builder.setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    private void download(Context context, AppUpdate appUpdate) {
        try {
            Uri uri = Uri.parse(appUpdate.getNewVersionUrl());
            String name = uri.getLastPathSegment();
            if (TextUtils.isEmpty(name) || !name.endsWith(".apk")) {
                name = context.getPackageName() + ".apk";
            }
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setTitle(name)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = manager.enqueue(request);
            Log.i(TAG, "download " + id + ": " + uri);
            Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Log.w(TAG, "download failed: " + e);
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
