package com.pribenia.commsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

public final class BitmapUtil {
    /** The picture in that file; null when it is not a picture. */
    public static Bitmap decodeFile(String path) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        return BitmapFactory.decodeFile(path);
    }
}
