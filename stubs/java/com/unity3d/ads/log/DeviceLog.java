// Stand-in for Unity Ads' DeviceLog, which cannot be had here. Writes to the Android log.
package com.unity3d.ads.log;

import android.util.Log;

public final class DeviceLog {
    private static final String TAG = "UnityAds";

    private DeviceLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
