/*
 * Declares callbacks for a request's progress, for a JSON, text or Bitmap response, with or
 * without the image URL, and for Volley network errors.
 */
package com.zenrarel.SlotMachine.util;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface HttpRequestResponseInterface {
    void requestInProgress(String requestIdentifier);

    void responseReceived(JSONObject response);

    void responseReceived(String response);

    void imageResponseReceived(Bitmap bitmap);

    void imageResponseReceived(Bitmap bitmap, String url);

    void handleNetworkError(VolleyError error);
}
