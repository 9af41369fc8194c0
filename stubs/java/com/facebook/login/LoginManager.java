// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    private boolean mLoginRequested;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        mLoginRequested = true;
    }

    /** A pending login is answered at once with a failure. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // A callback registered before a login request never hears anything, unlike in the SDK.
        if (mLoginRequested) {
            mLoginRequested = false;
            callback.onError(new FacebookException("Facebook is not available"));
        }
    }

    public void logOut() {
        AccessToken.clearCurrentAccessToken();
    }
}
