/*
 * Builds the game's two AdMob ad objects, a banner placed into a given RelativeLayout and an
 * interstitial, each with its ad unit id set and an ad request already sent. Both methods return
 * the object so the caller can keep it and use it later.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Sets up the game's AdMob banner and interstitial.
 */
public final class AbInit {
    /** A banner placed at the bottom of the layout, loading its ad. */
    public static AdView a(Activity activity, RelativeLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        // Wrap-content keeps the banner at its fixed BANNER size, and the two rules pin it to the
        // bottom edge and centre it horizontally.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(adView, params);
        // An empty builder sends a request with no targeting.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /** An interstitial, loading its ad. */
    public static InterstitialAd a(Activity activity) {
        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitial.loadAd(new AdRequest.Builder().build());
        return interstitial;
    }
}
