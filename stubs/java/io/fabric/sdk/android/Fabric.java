// Stand-in for Fabric / Crashlytics / Answers, which cannot be had here. Does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
