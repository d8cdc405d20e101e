/*
 * JSON request used by the launcher that sends an Accept: application/json header; method, URL,
 * body and listeners go straight to Volley's JsonObjectRequest.
 */
package org.linphone.activities;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class LauncherJsonRequest extends JsonObjectRequest {
    final LinphoneLauncherActivity launcherActivity;

    LauncherJsonRequest(LinphoneLauncherActivity activity, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        launcherActivity = activity;
    }

    /**
     * Builds a fresh map on each call rather than extending the superclass's headers.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Accept", "application/json");
        return hashMap;
    }
}
