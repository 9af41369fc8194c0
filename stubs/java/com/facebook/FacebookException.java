// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
