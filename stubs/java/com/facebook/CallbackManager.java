// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false, so no result is ever handled.
                    return false;
                }
            };
        }
    }
}
