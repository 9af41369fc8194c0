// Stand-in for the Facebook Android SDK, which cannot be had here. The player is never signed in.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
