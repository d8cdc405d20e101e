/*
 * When added as a request-finished listener, empties the queue's whole response cache after every
 * finished request, so the next request cannot be answered from a stored response.
 */
package org.linphone.activities;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class ClearCacheListener implements RequestQueue.RequestFinishedListener<Object> {
    final RequestQueue requestQueue;
    final LinphoneLauncherActivity activity;

    ClearCacheListener(LinphoneLauncherActivity activity, RequestQueue requestQueue) {
        this.activity = activity;
        this.requestQueue = requestQueue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        requestQueue.getCache().clear();
    }
}
