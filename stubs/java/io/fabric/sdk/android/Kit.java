// Stand-in for Fabric / Crashlytics / Answers, which cannot be had here. Does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
