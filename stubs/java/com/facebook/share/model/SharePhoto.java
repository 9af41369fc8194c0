// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Unlike the SDK's SharePhoto, this stub has no getters, so the stored values cannot be read back.
 */
public class SharePhoto {
    private final String mCaption;
    private final boolean mUserGenerated;
    private final Bitmap mBitmap;

    private SharePhoto(Builder builder) {
        mCaption = builder.mCaption;
        mUserGenerated = builder.mUserGenerated;
        mBitmap = builder.mBitmap;
    }

    public static class Builder {
        private String mCaption;
        private boolean mUserGenerated;
        private Bitmap mBitmap;

        public Builder setCaption(String caption) {
            mCaption = caption;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            mUserGenerated = userGenerated;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
