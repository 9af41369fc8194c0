// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook;

public class AccessToken {
    // Nothing in the stand-in sets this: no one is ever signed in.
    private static AccessToken sCurrentAccessToken;

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    /** Used by LoginManager.logOut(). */
    public static void clearCurrentAccessToken() {
        sCurrentAccessToken = null;
    }
}
