package com.pribenia.commsdk.ui;

import android.content.Context;
import android.util.Log;

import com.pribenia.commsdk.model.ApplicationMsg;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.StoragePath;
import com.pribenia.commsdk.util.ResourceUtil;
import com.pribenia.commsdk.util.Util;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the promotion feed named by the RU_FEED setting, with its start-screen pictures, and
 * keeps it in CommonPre. A failed fetch leaves what was stored.
 */
public final class SdkInitializer {
    private final Context context;

    private SdkInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SdkInitializer getInstance(Context context) {
        return new SdkInitializer(context);
    }

    public void init() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Scanner in = new Scanner(new URL(ResourceUtil.getConfigValue(context, "RU_FEED")).openStream(), "UTF-8");
                    String json = in.useDelimiter("\\A").hasNext() ? in.next() : "";
                    in.close();
                    // Each picture is kept under the last segment of its address, where the start
                    // screen looks for it.
                    String directory = StoragePath.getDirectory(context);
                    for (PushModel model : new ApplicationMsg(json).getPushModelFullScreenShowPicList()) {
                        String[] address = model.getFullScreenShowPic().split("/");
                        File file = new File(directory + address[address.length - 1]);
                        if (!file.exists()) {
                            Util.download(model.getFullScreenShowPic(), file);
                        }
                    }
                    CommonPre.getInstance(context).savePushMessage(json);
                } catch (IOException e) {
                    Log.w("SdkInitializer", "feed not fetched: " + e);
                } catch (JSONException e) {
                    Log.w("SdkInitializer", "feed not read: " + e);
                }
            }
        }.start();
    }
}
