package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.util.Util;

import java.util.List;

/**
 * Full-screen dialog shown at the game's start with the picture of a promoted app not yet
 * installed; tapping it opens the app's store page. Closing it, by its control or back, calls
 * dismissFull().
 */
public class FullChapinDialog extends Dialog {
    public interface Listener {
        void dismissFull();
    }

    private Listener listener;

    public FullChapinDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        promotion(this).addView(PushListDialog.button(context, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
    }

    /**
     * Sets as the dialog's content the picture of the first promoted app not yet installed, whose
     * tap opens its store page, above a row for the dialog's controls, and returns that row.
     */
    static LinearLayout promotion(final Dialog dialog) {
        Context context = dialog.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(context);
        root.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        List<PushModel> models = CommonPre.getInstance(context).getUninstalledList();
        if (models.size() > 0) {
            final PushModel model = models.get(0);
            String address = model.getFullScreenShowPic();
            SingleBanner.loadImage(picture, address.length() > 0 ? address : model.getIconURL());
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.openUrl(dialog.getContext(), model.getDownloadURL());
                }
            });
        }
        LinearLayout controls = new LinearLayout(context);
        root.addView(controls);
        dialog.setContentView(root);
        return controls;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStop() {
        if (listener != null) {
            listener.dismissFull();
        }
    }
}
