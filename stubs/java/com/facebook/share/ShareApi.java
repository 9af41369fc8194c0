// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

public final class ShareApi {
    private ShareApi() {
    }

    /** Nothing can be shared here: the callback hears an error. */
    public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
        if (callback != null) {
            callback.onError(new FacebookException("Facebook is not available"));
        }
    }
}
