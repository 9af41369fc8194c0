// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /**
     * Does nothing, unlike the SDK's initialization.
     */
    public static void sdkInitialize(Context context) {
    }
}
