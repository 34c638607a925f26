// Stand-in for the Chartboost SDK's delegate: the callbacks the game overrides.
package com.chartboost.sdk;

public interface ChartboostDelegate {
    void didCacheInterstitial(String location);

    void didFailToLoadInterstitial(String location);

    boolean shouldDisplayInterstitial(String location);

    void didDismissInterstitial(String location);

    void didCloseInterstitial(String location);

    void didClickInterstitial(String location);

    void didShowInterstitial(String location);

    boolean shouldRequestInterstitial(String location);

    boolean shouldRequestInterstitialsInFirstSession();

    void didFailToLoadUrl(String url);

    boolean shouldDisplayLoadingViewForMoreApps();

    boolean shouldRequestMoreApps();

    boolean shouldDisplayMoreApps();

    void didFailToLoadMoreApps();

    void didCacheMoreApps();

    void didDismissMoreApps();

    void didCloseMoreApps();

    void didClickMoreApps();

    void didShowMoreApps();
}
