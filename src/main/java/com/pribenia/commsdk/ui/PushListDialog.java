/*
 * Exit dialog built in code: a vertical column of app rows, each with a Download button, followed
 * by a row of Yes, No and More buttons. Every button forwards to the PushDialogListener given to
 * setListener. The static helpers appRow and button are also used by the SDK's other screens to
 * build rows and controls the same way. The listener must be set before any button is pressed,
 * since each handler calls it without a null check.
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribenia.commsdk.model.PushModel;

import java.util.List;

/**
 * The exit dialog that lists the promoted apps, each with a download control, above the choices
 * Yes, No and More.
 */
public class PushListDialog extends Dialog {
    private PushDialogListener listener;

    public PushListDialog(Context context, List<PushModel> models) {
        super(context);
        setTitle("Exit the game?");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < models.size(); i++) {
            // Held in finals so each click handler keeps its own app and id rather than the loop's
            // last values.
            final PushModel model = models.get(i);
            // Ids start at 1, so the third listed app's button reports id 3 to onDown.
            final int id = i + 1;
            LinearLayout row = appRow(context, model);
            row.addView(button(context, "Download", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDown(id, model);
                }
            }));
            root.addView(row);
        }
        LinearLayout choices = new LinearLayout(context);
        choices.addView(button(context, "Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        }));
        choices.addView(button(context, "No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        }));
        choices.addView(button(context, "More", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreClick();
            }
        }));
        root.addView(choices);
        setContentView(root);
    }

    public void setListener(PushDialogListener listener) {
        this.listener = listener;
    }

    /** A row with the app's icon and package name. */
    static LinearLayout appRow(Context context, PushModel model) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The icon is a square whose side comes from the dimension resource, truncated to whole
        // pixels.
        int size = (int) context.getResources().getDimension(R.dimen.a);
        ImageView icon = new ImageView(context);
        row.addView(icon, size, size);
        // The icon appears at once if ImageLoader has it cached, otherwise when its load finishes.
        SingleBanner.loadImage(icon, model.getIconURL());
        TextView name = new TextView(context);
        name.setText(model.getPackageName());
        // Zero width with weight 1 lets the name take the space left, pushing any button added
        // later to the row's end.
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    static Button button(Context context, String text, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }
}
