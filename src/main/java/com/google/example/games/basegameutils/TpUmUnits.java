/*
 * Passes the app key and channel to the Umeng analytics agent, which starts it for this context.
 */
package com.google.example.games.basegameutils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Starts the Umeng analytics agent.
 */
public final class TpUmUnits {
    public static void a(Context context, String appKey, String channel) {
        MobclickAgent.init(context, appKey, channel);
    }
}
