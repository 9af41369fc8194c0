// Stand-in for Google Analytics (Play services), which cannot be had here. Does nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
