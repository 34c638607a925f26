package com.pribenia.commsdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The message the promotion feed pushes: the promoted apps, read from the feed's JSON.
 */
public class ApplicationMsg {
    private final List<PushModel> pushModelList = new ArrayList<PushModel>();
    private final List<PushModel> fullScreenShowPicList = new ArrayList<PushModel>();

    /** Throws JSONException when the text is not a feed. */
    public ApplicationMsg(String json) throws JSONException {
        JSONArray apps = new JSONObject(json).getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            PushModel model = new PushModel(apps.getJSONObject(i));
            pushModelList.add(model);
            if (model.getFullScreenShowPic().length() > 0) {
                fullScreenShowPicList.add(model);
            }
        }
    }

    public List<PushModel> getPushModelList() {
        return pushModelList;
    }

    /** The apps that have a start-screen picture. */
    public List<PushModel> getPushModelFullScreenShowPicList() {
        return fullScreenShowPicList;
    }
}
