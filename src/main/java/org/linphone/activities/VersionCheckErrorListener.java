/*
 * Volley error handler for the launcher's version check: any network or server error only shows a
 * short generic toast, with no retry and no move to another screen.
 */
package org.linphone.activities;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionCheckErrorListener implements Response.ErrorListener {
    final LinphoneLauncherActivity activity;

    VersionCheckErrorListener(LinphoneLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
