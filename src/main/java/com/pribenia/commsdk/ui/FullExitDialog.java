package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Full-screen dialog shown when the player leaves the game, with the picture of a promoted app not
 * yet installed. Its exit control calls exitFull(); its other control and back only close it, and
 * the game goes on.
 */
public class FullExitDialog extends Dialog {
    public interface Listener {
        void exitFull();
    }

    private Listener listener;

    public FullExitDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout controls = FullChapinDialog.promotion(this);
        controls.addView(PushListDialog.button(context, "Exit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.exitFull();
            }
        }));
        controls.addView(PushListDialog.button(context, "Continue", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
