/*
 * Robolectric tests of CommonStartActivity, which is expected to finish and start SuperBasketball
 * at once when no feed is stored, and otherwise to show the full picture of an uninstalled app
 * whose taps open its market page. SdkInitializer fetches the feed from PromoServer and saves it
 * with its pictures under StoragePath's directory; a test either lets the activity's own launch do
 * this or calls storeFeed first.
 */
package com.pribenia.commsdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.service.StoragePath;
import com.pribenia.stubs.PromoServer;

import java.io.File;
import org.json.JSONException;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonStartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before public void setUp() throws Exception { PromoServer.start(); }
    @After public void tearDown() { PromoServer.stop(); }

    private boolean stored() { return !CommonPre.getInstance(app).getPushModelList().isEmpty(); }

    private File pic(String name) { return new File(StoragePath.getDirectory(app) + name); }

    private void storeFeed() throws Exception {
        SdkInitializer.getInstance(app).init();
        assertTrue(PromoServer.idleUntil(this::stored));
    }

    private ActivityController<CommonStartActivity> launch() { return Robolectric.buildActivity(CommonStartActivity.class).setup(); }

    /**
     * Runs pause, stop and destroy before reading the started intent, so a start made in any of
     * those steps is counted too; the target must be SuperBasketball in the basketball package.
     */
    private void assertClosesToGame(ActivityController<CommonStartActivity> c) {
        assertTrue(c.get().isFinishing());
        Intent game = shadowOf(c.pause().stop().destroy().get()).getNextStartedActivity();
        assertEquals("com.pribenia.basketball/.SuperBasketball", game.getComponent().flattenToShortString());
    }

    @Test public void firstStartClosesAtOnceAndStoresFeedWithPictures() throws Exception {
        assertClosesToGame(launch());
        assertTrue(PromoServer.idleUntil(this::stored));
        assertTrue(pic("racing-full.png").isFile());
        assertTrue(pic("puzzle-full.png").isFile());
    }

    @Test public void storedFeedShowsUninstalledPictureAndTapsOpenMarket() throws Exception {
        storeFeed();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.racing";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        // racing is installed, so the activity is expected to pick puzzle's picture.
        shadowOf(app.getPackageManager()).installPackage(pi);
        ActivityController<CommonStartActivity> c = launch();
        Activity a = c.get();
        assertNotNull(a.findViewById(R.id.mainlay).getBackground());
        Intent market = null;
        // The background, the Google Play button and the free button each open puzzle's market
        // page.
        for (int id : new int[] {R.id.mainlay, R.id.googleplay, R.id.free}) {
            a.findViewById(id).performClick();
            market = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=com.example.puzzle", market.getDataString());
        }
        assertFalse(a.isFinishing());
        // The activity is expected to stay until the market activity returns a result, then close
        // to the game.
        shadowOf(a).receiveResult(market, Activity.RESULT_OK, null);
        assertClosesToGame(c);
    }

    @Test public void exitOrFiveSecondsOrMissingPictureClose() throws Exception {
        storeFeed();
        ActivityController<CommonStartActivity> c = launch();
        c.get().findViewById(R.id.exit).performClick();
        assertClosesToGame(c);
        c = launch();
        // The close is timed: at 4.9 s the activity still runs, at 5.0 s it has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(c.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertClosesToGame(c);
        PromoServer.stop(); // so the activity's own init cannot fetch the pictures again
        assertTrue(pic("racing-full.png").delete() && pic("puzzle-full.png").delete());
        // With its pictures gone, a stored feed is expected to make the activity close at once.
        assertClosesToGame(launch());
    }

    @Test public void feedThatIsNotAFeedKeepsWhatWasStored() throws Exception {
        storeFeed();
        // A body that is not JSON throws JSONException from savePushMessage and leaves the three
        // stored apps in place.
        try { CommonPre.getInstance(app).savePushMessage("<html>"); fail(); } catch (JSONException expected) { }
        assertEquals(3, CommonPre.getInstance(app).getPushModelList().size());
    }

    @Test public void serverDownStoresNothing() throws Exception {
        PromoServer.stop();
        assertClosesToGame(launch());
        // About a second of polling, 50 times 20 ms, gives any background fetch time to finish
        // before checking that nothing was stored.
        for (int i = 0; i < 50; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        assertFalse(stored());
        assertFalse(pic("racing-full.png").exists());
    }
}
