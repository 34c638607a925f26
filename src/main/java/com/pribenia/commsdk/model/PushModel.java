package com.pribenia.commsdk.model;

import org.json.JSONObject;

/**
 * One promoted app, as the promotion feed names it. A missing field is the empty string.
 */
public class PushModel {
    private String packageName = "";
    private String iconURL = "";
    private String downloadURL = "";
    private String serverDownloadURL = "";
    private String apkName = "";
    private String fullScreenShowPic = "";

    public PushModel() {
    }

    PushModel(JSONObject json) {
        packageName = json.optString("packageName");
        iconURL = json.optString("iconURL");
        downloadURL = json.optString("downloadURL");
        serverDownloadURL = json.optString("serverDownloadURL");
        apkName = json.optString("apkName");
        fullScreenShowPic = json.optString("fullScreenShowPic");
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconURL() {
        return iconURL;
    }

    /** The app's store page. */
    public String getDownloadURL() {
        return downloadURL;
    }

    /** The APK on the promotion server. */
    public String getServerDownloadURL() {
        return serverDownloadURL;
    }

    /** The address of the app's ad picture. */
    public String getApkName() {
        return apkName;
    }

    /** The address of the app's start-screen picture. */
    public String getFullScreenShowPic() {
        return fullScreenShowPic;
    }
}
