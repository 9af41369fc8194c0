// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    /**
     * Unlike the SDK, no getPhotos reads this list.
     */
    private final List<SharePhoto> mPhotos;

    private SharePhotoContent(Builder builder) {
        mPhotos = builder.mPhotos;
    }

    public static class Builder {
        private final List<SharePhoto> mPhotos = new ArrayList<>();

        public Builder setPhotos(List<SharePhoto> photos) {
            mPhotos.clear();
            if (photos != null) {
                mPhotos.addAll(photos);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
