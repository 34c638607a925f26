/*
 * Activity built entirely in code: a vertical list inside a ScrollView, with one row per promoted
 * app that CommonPre reports as not installed. Each row is made by PushListDialog.appRow and opens
 * the app's download URL when tapped.
 */
package com.pribenia.commsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.util.Util;

/**
 * The promoted apps not yet installed. Tapping one opens its download URL.
 */
public class CommonListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // The list is computed once at creation, so an app installed while the activity is open
        // stays listed until it is recreated.
        for (final PushModel model : CommonPre.getInstance(this).getUninstalledList()) {
            View row = PushListDialog.appRow(this, model);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.openUrl(CommonListActivity.this, model.getDownloadURL());
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
