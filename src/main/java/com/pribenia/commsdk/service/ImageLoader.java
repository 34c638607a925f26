package com.pribenia.commsdk.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures from their addresses off the main thread and keeps them by address.
 */
public final class ImageLoader {
    private static final Map<String, Drawable> cache = new HashMap<String, Drawable>();
    private final Context context;

    public interface ImageCallback {
        void onImageLoaded(Drawable drawable);
    }

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    /**
     * The picture when it is kept already; else null, and the callback gets it on the main thread
     * once it is loaded. A picture that fails to load is not handed on.
     */
    public Drawable loadDrawable(final String url, final ImageCallback callback) {
        synchronized (cache) {
            if (cache.containsKey(url)) {
                return cache.get(url);
            }
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                // Where several loads of one address overlap, the first kept is handed to all.
                final Drawable drawable;
                synchronized (cache) {
                    if (!cache.containsKey(url)) {
                        cache.put(url, new BitmapDrawable(context.getResources(), bitmap));
                    }
                    drawable = cache.get(url);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        }.start();
        return null;
    }
}
