// Stand-in for the Android system's part in starting the app, on Robolectric (the host): it starts
// the stand-in promotion server, launches the app from its launcher intent as the home screen
// does, twice, as a user opening it a second time, lets the main looper and the clock run, follows
// each activity that gets started and prints the screens and dialogs it reaches. With
// -Dstart=CopyBasketball (or another game activity) it starts that activity instead.
// Run by the README's start command; `mvn test` does not run it.
package com.pribenia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pribenia.commsdk.model.CommonPre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private int dialogsShown;

    @Test
    public void start() throws Exception {
        PromoServer.start();
        try {
            String name = System.getProperty("start", "");
            if (!name.isEmpty()) {
                run(new Intent(app, Class.forName("com.pribenia.basketball." + name)));
                return;
            }
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("== first start");
            run(launcher);
            PromoServer.idleUntil(() -> !CommonPre.getInstance(app).getPushModelList().isEmpty());
            System.out.println("feed stored: " + CommonPre.getInstance(app).getPushModelList().size() + " apps");
            System.out.println("== second start");
            run(launcher);
        } finally {
            PromoServer.stop();
        }
    }

    /** Runs the activity the intent names, then each activity of the app that it starts. */
    @SuppressWarnings("unchecked")
    private void run(Intent intent) throws Exception {
        while (intent != null) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            settle();
            System.out.println("screen " + type.getSimpleName() + ":" + describe(activity.getWindow().getDecorView()));
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (; dialogsShown < dialogs.size(); dialogsShown++) {
                Dialog dialog = dialogs.get(dialogsShown);
                System.out.println("  dialog " + dialog.getClass().getSimpleName() + ":" + describe(dialog.getWindow().getDecorView()));
            }
            for (int second = 0; second < 6 && !activity.isFinishing(); second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            if (activity.isFinishing()) {
                System.out.println("  closes");
                controller.pause().stop().destroy();
            }
            intent = shadowOf(activity).getNextStartedActivity();
            for (; intent != null && intent.getComponent() == null; intent = shadowOf(activity).getNextStartedActivity()) {
                System.out.println("  opens " + intent.getData());
            }
        }
    }

    /** Lets the main looper take what the promotion server sends for a second. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** The visible pictures, words and views of the stand-ins in the tree. */
    private static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view.getBackground() instanceof BitmapDrawable
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append(" [picture]");
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof GLSurfaceView) {
            out.append(" [game view]");
        }
        if (view instanceof AdView) {
            out.append(" [banner]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
