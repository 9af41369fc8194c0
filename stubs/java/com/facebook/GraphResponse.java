// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook;

public class GraphResponse {
    private final FacebookException mError;

    GraphResponse(FacebookException error) {
        mError = error;
    }

    /**
     * Gives a FacebookException, where the SDK gives a FacebookRequestError.
     */
    public FacebookException getError() {
        return mError;
    }
}
