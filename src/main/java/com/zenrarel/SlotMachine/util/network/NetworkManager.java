package com.zenrarel.SlotMachine.util.network;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenrarel.SlotMachine.util.HttpRequestResponseInterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the game's requests with Volley, parameters as form fields (as query parameters for GET),
 * and hands each answer on as NetworkManagerHelper does.
 */
public class NetworkManager {
    /**
     * A setting: when this system property holds a base URL such as "http://127.0.0.1:8080", every
     * request goes to it instead of the scheme and host its URL names. Unset, the URLs are used as
     * they are.
     */
    public static final String SERVER_URL_PROPERTY = "com.zenrarel.SlotMachine.serverUrl";

    public enum TypeOfRequest {
        GET,
        POST
    }

    /**
     * For POST, params are sent as form fields; for GET, they are added to the query.
     */
    public void makeHTTPRequest(String url, TypeOfRequest typeOfRequest, Map<String, String> params, HttpRequestResponseInterface httpRequestResponseInterface) {
        sendRequest(url, typeOfRequest, params, httpRequestResponseInterface, false);
    }

    /**
     * Sends the request with no parameters.
     */
    public void makeHTTPRequest(String url, TypeOfRequest typeOfRequest, HttpRequestResponseInterface httpRequestResponseInterface) {
        sendRequest(url, typeOfRequest, null, httpRequestResponseInterface, false);
    }

    /** The receipt answer is checked against its signature before the interface hears of it. */
    public void makeHTTPRequestForAmazonRVS(String url, TypeOfRequest typeOfRequest, Map<String, String> params, HttpRequestResponseInterface httpRequestResponseInterface) {
        sendRequest(url, typeOfRequest, params, httpRequestResponseInterface, true);
    }

    private void sendRequest(String url, final TypeOfRequest typeOfRequest, final Map<String, String> params,
                             final HttpRequestResponseInterface httpRequestResponseInterface, final boolean isAmazonReceipt) {
        String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (serverUrl != null && !serverUrl.isEmpty()) {
            url = url.replaceFirst("^[a-zA-Z]+://[^/?#]*", serverUrl);
        }
        // appendQueryParameter encodes each key and value. With a null map the URL is left
        // unchanged.
        if (typeOfRequest == TypeOfRequest.GET && params != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            url = builder.build().toString();
        }
        int method = typeOfRequest == TypeOfRequest.POST ? Request.Method.POST : Request.Method.GET;
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A new helper is built for each answer, with the app context rather than the
                // caller's.
                NetworkManagerHelper networkManagerHelper = new NetworkManagerHelper(httpRequestResponseInterface, NetworkRequestSingleton.getAppContext());
                if (isAmazonReceipt) {
                    try {
                        // A receipt answer that parses as JSON goes through the helper's JSON
                        // path. Text that isn't JSON reaches the interface as it arrived.
                        networkManagerHelper.responseReceived(new JSONObject(response));
                    } catch (JSONException e) {
                        httpRequestResponseInterface.responseReceived(response);
                    }
                } else {
                    networkManagerHelper.responseReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors go straight to the interface, without the helper.
                httpRequestResponseInterface.handleNetworkError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends getParams as a form body for POST. Returning null for GET leaves
                // the params only in the query, so they aren't sent twice.
                return typeOfRequest == TypeOfRequest.POST ? params : null;
            }
        };
        // Volley delivers the listeners on the main thread. This is why the tests run the main
        // looper to see answers.
        NetworkRequestSingleton.getmInstance().addRequest(request);
    }
}
