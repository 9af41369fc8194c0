// Stand-in for the Tenjin SDK, which cannot be had here. Does nothing.
package com.tenjin.android;

import android.content.Context;

public class TenjinSDK {
    private static final TenjinSDK sInstance = new TenjinSDK();

    private TenjinSDK() {
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return sInstance;
    }

    public void connect() {
    }
}
