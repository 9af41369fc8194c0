// Stand-in for the Flurry Analytics SDK, which cannot be had here. Does nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
    }
}
