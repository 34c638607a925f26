package com.pribenia.commsdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's stored settings: the last promotion message and the exit dialog's position.
 */
public class CommonPre {
    private static final String EMPTY_MESSAGE = "{\"apps\":[]}";
    private final Context context;
    private final SharedPreferences prefs;

    private CommonPre(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("commsdk", Context.MODE_PRIVATE);
    }

    public static CommonPre getInstance(Context context) {
        return new CommonPre(context);
    }

    /** Keeps the feed's JSON; throws JSONException, keeping what was stored, when it is not a feed. */
    public void savePushMessage(String json) throws JSONException {
        new ApplicationMsg(json);
        prefs.edit().putString("push_message", json).commit();
    }

    /** The stored message; an empty one before any feed has arrived. */
    public ApplicationMsg getPushMessage() {
        try {
            return new ApplicationMsg(prefs.getString("push_message", EMPTY_MESSAGE));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<PushModel> getPushModelList() {
        return getPushMessage().getPushModelList();
    }

    /** The package names installed on the device. */
    public List<String> getInstalledList() {
        List<String> names = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    /** The promoted apps that are not installed. */
    public List<PushModel> getUninstalledList() {
        List<PushModel> models = new ArrayList<PushModel>();
        List<String> installed = getInstalledList();
        for (PushModel model : getPushModelList()) {
            if (!installed.contains(model.getPackageName())) {
                models.add(model);
            }
        }
        return models;
    }

    public int getExitFullPosition() {
        return prefs.getInt("exit_full_position", 0);
    }

    public void saveExitFullPosition(int position) {
        prefs.edit().putInt("exit_full_position", position).commit();
    }
}
