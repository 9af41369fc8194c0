// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }

    /**
     * Always false; the SDK decides per content type.
     */
    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    /** Shows nothing: there is no Facebook here. */
    public static void show(Activity activity, ShareLinkContent content) {
    }

    /** Shows nothing: there is no Facebook here. */
    public void show(ShareLinkContent content) {
    }
}
