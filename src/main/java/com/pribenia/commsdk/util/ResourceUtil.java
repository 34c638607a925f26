package com.pribenia.commsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's resources by name, and its settings from the manifest's meta-data.
 */
public final class ResourceUtil {
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** A meta-data setting of the application, or null when it has none. */
    public static String getConfigValue(Context context, String key) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
