package com.pribenia.commsdk.ui;

import com.pribenia.commsdk.model.PushModel;

/**
 * The choices of PushListDialog.
 */
public interface PushDialogListener {
    void onYesClick();

    void onNoClick();

    void onMoreClick();

    /** The download control of the app shown under that notification id. */
    void onDown(int id, PushModel model);
}
