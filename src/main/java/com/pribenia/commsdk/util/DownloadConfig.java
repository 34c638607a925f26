package com.pribenia.commsdk.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the promoted apps' APKs are downloaded to, and whether the promotion server may serve them.
 */
public final class DownloadConfig {
    public static boolean allowServerDownload = true;
    public static String downloadPath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "commsdk" + File.separator;
}
