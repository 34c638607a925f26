/*
 * Robolectric tests of SuperBasketball: at launch it shows the game view, a banner and a start
 * dialog; back opens an exit dialog; ShowGameAD shows the feed's apps in turn; banners show icons
 * from the saved feed; showAD(9) opens the store page. setUp starts PromoServer, counts created
 * activities, launches the game and waits for the served feed to be stored. Picture checks poll
 * until a view's background is the very drawable ImageLoader.loadDrawable returns for the expected
 * URL, then tap the view and check the market page it opens.
 */
package com.pribenia.basketball;

import static com.pribenia.stubs.PromoServer.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.service.ImageLoader;
import com.pribenia.commsdk.ui.AdDialog;
import com.pribenia.commsdk.ui.FullChapinDialog;
import com.pribenia.commsdk.ui.FullExitDialog;
import com.pribenia.stubs.PromoServer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SuperBasketballTest {
    /**
     * Address and port PromoServer binds; the server picks a file by the last path segment only,
     * so a query string just makes a URL distinct.
     */
    private static final String HOST = "http://127.0.0.1:8765/";
    private SuperBasketball a;
    private int created;

    @Before
    public void setUp() throws Exception {
        PromoServer.start();
        // A proxy lets a lambda implement the callback interface: onActivityCreated increments
        // created, every other callback does nothing, and the boxed count it returns is discarded
        // because the callbacks return void.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> method.getName().equals("onActivityCreated") ? created++ : null));
        a = Robolectric.buildActivity(SuperBasketball.class).setup().get();
        // SdkInitializer stores the served 3-app feed in the background: wait so it can't overwrite ours
        assertTrue(idleUntil(() -> !CommonPre.getInstance(a).getPushModelList().isEmpty()));
    }

    @After
    public void tearDown() {
        PromoServer.stop();
    }

    /**
     * findViewsWithText matches views whose text contains the string, ignoring case; the first
     * match is clicked, and no match throws IndexOutOfBoundsException.
     */
    private static void click(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Saves a feed of apps entries p0, p1 and so on, shows the multi or single banner and checks
     * each image slot. Each icon URL gets its own query, e.g. multi = true, apps = 5, i = 2 gives
     * racing-icon.png?true52, so every app has a distinct URL while the server returns the same
     * file.
     */
    private void checkBanner(int apps, boolean multi) throws Exception {
        StringBuilder json = new StringBuilder("{\"apps\":[");
        for (int i = 0; i < apps; i++)
            json.append(i > 0 ? "," : "").append(String.format("{\"packageName\":\"p%d\",\"iconURL\":\"%sracing-icon.png?%s%d%d\","
                    + "\"downloadURL\":\"market://details?id=p%d\"}", i, HOST, multi, apps, i, i));
        CommonPre.getInstance(a).savePushMessage(json + "]}");
        if (multi) a.showMultiBanner(); else a.showSingleBanner();
        ViewGroup lay = a.findViewById(R.id.adLay);
        // Exactly one child: the new banner is expected to replace whatever adLay held before.
        assertEquals(1, lay.getChildCount());
        View root = lay.getChildAt(0);
        List<View> views = multi ? List.of(root.findViewById(R.id.i), root.findViewById(R.id.j),
                root.findViewById(R.id.k), root.findViewById(R.id.l)) : List.of(root);
        for (View v : views) {
            assertTrue(v instanceof ImageView);
            // Index of the app whose icon the slot shows, kept in an array so the lambda can set
            // it.
            int[] app = {-1};
            assertTrue("background never became an app's kept icon", idleUntil(() -> {
                for (int i = 0; i < apps; i++)
                    if (v.getBackground() != null && v.getBackground() == ImageLoader.getInstance(a)
                            .loadDrawable(HOST + "racing-icon.png?" + multi + apps + i, d -> {})) app[0] = i;
                return app[0] >= 0;
            }));
            v.performClick();
            assertEquals("market://details?id=p" + app[0], shadowOf(a).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void startShowsGameBannerAndStartDialogClosedByClose() {
        // Only the game activity was created during setup; no other activity was launched.
        assertEquals(1, created);
        assertTrue(((ViewGroup) a.findViewById(R.id.gameviewLay)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(((ViewGroup) a.findViewById(R.id.adLay)).getChildAt(0) instanceof AdView);
        FullChapinDialog d = (FullChapinDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        boolean[] dismissed = {false};
        d.setListener(() -> dismissed[0] = true);
        click(d, "Close");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
        assertFalse(d.isShowing());
    }

    @Test
    public void backOpensExitDialogContinueAndBackCloseItExitFinishes() {
        for (int i = 0; i < 3; i++) {
            a.onBackPressed();
            FullExitDialog d = (FullExitDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            // First pass Continue, second the dialog's own back, third Exit; only Exit is expected
            // to finish the game.
            if (i == 0) click(d, "Continue"); else if (i == 1) d.onBackPressed(); else click(d, "Exit");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i == 2, a.isFinishing());
            if (i < 2) assertFalse(d.isShowing());
        }
    }

    @Test
    public void gameAdShowsNextAppInTurnOpensItAndClosesByControlOrBack() throws Exception {
        // The fourth entry wraps back to racing, so ShowGameAD is expected to cycle through the
        // feed's three apps in order.
        String[] names = {"racing", "puzzle", "chess", "racing"};
        for (int i = 0; i < names.length; i++) {
            SuperBasketball.ShowGameAD();
            AdDialog d = (AdDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            View pic = d.findViewById(R.id.a);
            String url = HOST + names[i] + "-ad.png";
            assertTrue(idleUntil(() -> pic.getBackground() != null
                    && pic.getBackground() == ImageLoader.getInstance(a).loadDrawable(url, x -> {})));
            pic.performClick();
            assertEquals("market://details?id=com.example." + names[i], shadowOf(a).getNextStartedActivity().getDataString());
            if (i % 2 == 0) d.findViewById(R.id.b).performClick(); else d.onBackPressed();
            // A second of main-looper time lets any delayed dismissal run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void bannersShowServedIconsAndOpenTheirApps() throws Exception {
        // Covers more feed apps than the multi banner's four slots, fewer than four, and the
        // single banner.
        checkBanner(5, true);
        checkBanner(2, true);
        checkBanner(3, false);
    }

    @Test
    public void showAd9OpensStorePage() throws Exception {
        SuperBasketball.showAD(9);
        assertEquals("market://details?id=com.pribenia.basketball", shadowOf(a).getNextStartedActivity().getDataString());
        // without a store app, the store page, an ad's or a banner's tap opens nothing and the game goes on
        shadowOf(a.getApplication()).checkActivities(true);
        SuperBasketball.showAD(9);
        // Message 2 to the static handler, the game ad's tap and the banner's tap must each leave
        // the game running while no store app exists.
        SuperBasketball.handler.sendEmptyMessage(2);
        SuperBasketball.ShowGameAD();
        View pic = ShadowDialog.getLatestDialog().findViewById(R.id.a);
        pic.performClick();
        a.showSingleBanner();
        ((ViewGroup) a.findViewById(R.id.adLay)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
    }
}
