// Stand-in for Fabric / Crashlytics / Answers, which cannot be had here. Does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty, unlike the real Crashlytics kit.
 */
public class Crashlytics extends Kit {
}
