package com.zenrarel.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

/** Tells whether the device's screen has a display cutout (a notch). */
public class Notch {

    public static boolean checkIfNotchSupported(Context context) {
        // The cutout resource is read only on Android P and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // The platform describes the built-in display's cutout as a path; empty when there is none.
        int id = Resources.getSystem().getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        // An id of 0 means this platform build has no such resource, which counts as no notch.
        return id != 0 && !TextUtils.isEmpty(Resources.getSystem().getString(id));
    }
}
