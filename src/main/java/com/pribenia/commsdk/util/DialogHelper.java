package com.pribenia.commsdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class DialogHelper {
    /** The game's activity, the owner of the SDK's dialogs. */
    static Activity activity;

    public static void init(Activity activity) {
        DialogHelper.activity = activity;
    }

    public static boolean fileExists(String folder, String name) {
        return new File(folder, name).exists();
    }

    /** A dialog with up to three buttons, for the caller to show. */
    public static AlertDialog createDialog(Context context, String title, String message,
            String negative, DialogInterface.OnClickListener negativeListener,
            String neutral, DialogInterface.OnClickListener neutralListener,
            String positive, DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(negative, negativeListener)
                .setNeutralButton(neutral, neutralListener)
                .setPositiveButton(positive, positiveListener)
                .create();
    }

    /** Hands the downloaded APK of that name to the package installer. */
    public static void installApk(Context context, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(DownloadConfig.downloadPath, name)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
