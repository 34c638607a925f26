/*
 * Android service whose own lifecycle only stores its instance in a static field. startDownload
 * uses that context to post an ongoing notification and record the id in downloadQueue. It then
 * fetches the APK on a new thread through Util.download and goes back to the main thread to clear
 * both. On success it also hands the file to DialogHelper.installApk. The service must have been
 * created before startDownload is called, because the context comes from that static field.
 */
package com.pribenia.commsdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.util.DialogHelper;
import com.pribenia.commsdk.util.DownloadConfig;
import com.pribenia.commsdk.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Downloads promoted apps' APKs from the promotion server while it runs, one notification each,
 * and hands each finished one to the package installer.
 */
public class DownloadService extends Service {
    /** The notification ids of the downloads under way. */
    public static List<Integer> downloadQueue = new Vector<Integer>();
    /**
     * Set in onCreate; until then it is null and startDownload cannot reach the notification
     * service.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; other code reaches it only through its static methods.
        return null;
    }

    public static void openUrl(Context context, String url) {
        Util.openUrl(context, url);
    }

    /** Downloads the model's APK off the main thread to downloadPath as <package>.apk. */
    public static void startDownload(final int id, final PushModel model) {
        final Context context = DownloadService.context;
        final String name = model.getPackageName() + ".apk";
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(name).setOngoing(true).build());
        // The id stays queued until the main-thread step below removes it, whether the download
        // succeeded or failed.
        downloadQueue.add(id);
        new Thread() {
            @Override
            public void run() {
                boolean done;
                try {
                    Util.download(model.getServerDownloadURL(), new File(DownloadConfig.downloadPath, name));
                    done = true;
                } catch (IOException e) {
                    done = false;
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean install = done;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Integer.valueOf makes this remove the element equal to id, not the
                        // element at index id.
                        downloadQueue.remove(Integer.valueOf(id));
                        manager.cancel(id);
                        if (install) {
                            DialogHelper.installApk(context, name);
                        }
                    }
                });
            }
        }.start();
    }
}
