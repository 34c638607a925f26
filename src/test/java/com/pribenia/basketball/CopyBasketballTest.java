/*
 * Robolectric tests of the CopyBasketball activity: its view tree, the store link of showAD(9),
 * and the exit flow from the dialog ExitAD opens to the More list and the Download button's path
 * through DownloadService. Each test runs against PromoServer on the loopback address, and the
 * racing APK is deleted before and after each test so that no test starts with a file already
 * downloaded. launchAndExit builds the shared starting point: it waits for the feed the game
 * fetches on launch, saves a trimmed copy, marks the second app installed and opens the exit
 * dialog.
 */
package com.pribenia.basketball;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Robolectric.setupService;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.service.DownloadService;
import com.pribenia.commsdk.ui.CommonListActivity;
import com.pribenia.commsdk.util.DownloadConfig;
import com.pribenia.stubs.PromoServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CopyBasketballTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where DownloadService is expected to save the racing APK; whether it exists decides whether
     * a Download click fetches or asks to download again.
     */
    private final File apk = new File(DownloadConfig.downloadPath, "com.example.racing.apk");
    /**
     * Market page of racing, the one uninstalled app that launchAndExit(2) leaves listed.
     */
    private final Uri store = Uri.parse("market://details?id=com.example.racing");
    private CopyBasketball game;

    @Before public void setUp() throws Exception { apk.delete(); PromoServer.start(); }

    @After public void tearDown() { PromoServer.stop(); apk.delete(); }

    @Test
    public void showsGameViewWithVisibleBannerOverIt() {
        ViewGroup content = buildActivity(CopyBasketball.class).setup().get().findViewById(android.R.id.content);
        View gl = content.getChildAt(0), ad = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Cocos2dxGLSurfaceView.class, gl.getClass());
        assertNotNull(ReflectionHelpers.getField(gl, "mEGLConfigChooser")); // set only by CopyBasketball.onCreateView
        assertTrue(ad instanceof AdView && ad.getVisibility() == View.VISIBLE);
    }

    @Test
    public void showAd9OpensStorePageOnlyWithAStoreApp() {
        game = buildActivity(CopyBasketball.class).setup().get();
        CopyBasketball.showAD(9);
        assertEquals("market://details?id=com.pribenia.basketball", shadowOf(game).getNextStartedActivity().getDataString());
        // From here a startActivity that no installed activity resolves throws
        // ActivityNotFoundException, as on a device without a store; the test expects showAD(9) to
        // survive it and the game to keep running.
        shadowOf(app).checkActivities(true);
        CopyBasketball.showAD(9);
        assertFalse(game.isFinishing());
    }

    @Test
    public void exitWithNothingPromotedFinishes() throws Exception {
        // With n = 0 the saved feed has an empty apps array, so ExitAD is expected to show no
        // dialog at all and to finish the game.
        assertNull(launchAndExit(0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitListsUninstalledAppsAndAnswersNoMoreYes() throws Exception {
        Dialog dialog = launchAndExit(2);
        // Of the two apps kept, puzzle was marked installed, so only racing is listed.
        assertTrue(find(dialog, "com.example.racing") != null && find(dialog, "com.example.puzzle") == null);
        find(dialog, "No").performClick();
        assertFalse(dialog.isShowing() || game.isFinishing());
        // This opens a second exit dialog; getLatestDialog below returns it and dialog names it
        // from then on, so Yes is later clicked on this second dialog.
        CopyBasketball.ExitAD();
        shadowOf(getMainLooper()).idle();
        find(dialog = getLatestDialog(), "More").performClick();
        Intent more = shadowOf(game).getNextStartedActivity();
        assertTrue(CommonListActivity.class.getName().equals(more.getComponent().getClassName()) && more.getBooleanExtra("fromRuiEnd", false));
        CommonListActivity list = buildActivity(CommonListActivity.class, more).setup().get();
        View rows = list.findViewById(android.R.id.content);
        // The list leaves out the installed puzzle; racing's label's parent is taken as its row,
        // whose tap must open racing's market page.
        assertNull(find(rows, "com.example.puzzle"));
        ((View) find(rows, "com.example.racing").getParent()).performClick();
        assertEquals(store, shadowOf(list).getNextStartedActivity().getData());
        find(dialog, "Yes").performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void downloadFetchesAndInstallsApkOrOpensStore() throws Exception {
        Dialog dialog = launchAndExit(2);
        // Launching the game is expected to start DownloadService; setupService then creates the
        // service under Robolectric so its queue can run.
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        DownloadService service = setupService(DownloadService.class);
        find(dialog, "Download").performClick();
        // The download runs off the main thread; idleUntil polls for up to ten seconds until the
        // queue is empty and the file is on disk.
        assertTrue(PromoServer.idleUntil(() -> DownloadService.downloadQueue.isEmpty() && apk.isFile()));
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + Uri.fromFile(apk) + "application/vnd.android.package-archive",
                install.getAction() + install.getData() + install.getType());
        find(dialog, "Download").performClick();
        // With the APK now present, a second click asks first instead of queuing a download.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(find(again, "Cancle") != null && find(again, "Download it again!") != null);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // filterEquals ignores extras but compares action, data, type and component, so the game
        // must start the same install intent for the kept file.
        assertTrue(install.filterEquals(shadowOf(game).getNextStartedActivity()));
        install("com.android.vending");
        find(dialog, "Download").performClick();
        assertEquals(store, shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    public void failedDownloadLeavesQueueAndInstallsNothing() throws Exception {
        Dialog dialog = launchAndExit(2);
        DownloadService service = setupService(DownloadService.class);
        PromoServer.stop();
        find(dialog, "Download").performClick();
        // The click queues the entry at once, before the background download has failed.
        assertEquals(1, DownloadService.downloadQueue.size());
        assertTrue(PromoServer.idleUntil(() -> DownloadService.downloadQueue.isEmpty()));
        assertFalse(apk.exists());
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    // after the game's own feed fetch: promotes feed.json's first n apps, the 2nd installed, and exits
    private Dialog launchAndExit(int n) throws Exception {
        game = buildActivity(CopyBasketball.class).setup().get();
        CommonPre pre = CommonPre.getInstance(app);
        // The launch fetch stores the served three-app feed in the background; waiting for it
        // keeps it from overwriting the trimmed feed saved below.
        assertTrue(PromoServer.idleUntil(() -> pre.getPushModelList().size() == 3));
        // Reads the feed.json the server serves and drops every app from index n on, e.g. n = 2
        // keeps the first two.
        JSONObject feed = new JSONObject(new String(Files.readAllBytes(Paths.get(PromoServer.FOLDER, "feed.json"))));
        while (feed.getJSONArray("apps").length() > n) feed.getJSONArray("apps").remove(n);
        pre.savePushMessage(feed.toString());
        install("com.example.puzzle");
        CopyBasketball.ExitAD();
        // Runs pending main-looper work first, so a dialog shown from it exists before
        // getLatestDialog reads it; null means no dialog was shown.
        shadowOf(getMainLooper()).idle();
        return getLatestDialog();
    }

    private void install(String name) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = name;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /**
     * Depth-first search from a view, or from a dialog's decor view, for the first TextView,
     * buttons included, whose whole text equals text; null when none matches.
     */
    private static View find(Object root, String text) {
        View v = root instanceof Dialog ? ((Dialog) root).getWindow().getDecorView() : (View) root;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
