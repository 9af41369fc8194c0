// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the Facebook SDK class, this stub has no getters or ShareContent parent: the built values
 * are stored but never read.
 */
public class ShareLinkContent {
    private final Uri mContentUrl;
    private final String mContentDescription;
    private final String mContentTitle;
    private final Uri mImageUrl;

    private ShareLinkContent(Builder builder) {
        mContentUrl = builder.mContentUrl;
        mContentDescription = builder.mContentDescription;
        mContentTitle = builder.mContentTitle;
        mImageUrl = builder.mImageUrl;
    }

    public static class Builder {
        private Uri mContentUrl;
        private String mContentDescription;
        private String mContentTitle;
        private Uri mImageUrl;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            mContentDescription = contentDescription;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            mContentTitle = contentTitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
