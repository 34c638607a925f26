package com.pribenia.commsdk.service;

import android.content.Context;

import java.io.File;

public final class StoragePath {
    /** The folder of the promotion pictures, ending in a separator. */
    public static String getDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "pictures");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
