// Stand-in for the Chartboost SDK. There is no ad server here: sessions start and interstitials
// are asked for, and nothing is shown.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {
    private static final Chartboost shared = new Chartboost();

    public static Chartboost sharedChartboost() {
        return shared;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
    }

    public void startSession() {
    }

    public void showInterstitial() {
    }

    public void cacheInterstitial(String location) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
