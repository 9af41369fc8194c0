// Stand-in for Fabric / Crashlytics / Answers, which cannot be had here. Does nothing.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/**
 * Empty, unlike the real Answers kit.
 */
public class Answers extends Kit {
}
