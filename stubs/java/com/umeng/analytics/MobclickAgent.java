// Stand-in for the Umeng analytics agent, under the obfuscated names the code calls. There is no
// analytics or online-config server here: events and sessions go nowhere, and an online
// parameter is the empty string, so callers fall back to their built-in values.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    /** Takes the app key and channel and starts the agent. */
    public static void init(Context context, String appKey, String channel) {
    }

    /** The agent's debug mode. */
    public static void a(boolean enabled) {
    }

    /** Starts a session. */
    public static void c(Context context) {
    }

    /** The screen resumes. */
    public static void b(Context context) {
    }

    /** The screen pauses. */
    public static void a(Context context) {
    }

    /** An event. */
    public static void a(Context context, String event) {
    }

    /** An event with a label. */
    public static void b(Context context, String event, String label) {
    }

    /** An online parameter: none without its server. */
    public static String b(Context context, String key) {
        return "";
    }
}
