/*
 * Volley error listener that only writes the error's text to the debug log under the tag "error".
 * It does not touch the dialer's views.
 */
package org.linphone.navigation;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorLogListener implements Response.ErrorListener {
    final DialerFragment dialer;

    ErrorLogListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("error", error.toString());
    }
}
