/*
 * Dismisses the screen's progress dialog, logs whether a reply arrived, and sends a non-null reply
 * to the OTP handler or the register handler depending on the isVerify flag; a null reply shows a
 * warning asking the user to retry.
 */
package org.linphone.navigation;

import android.util.Log;

import org.json.JSONObject;
import org.ringie.R;

class OtpJsonCallback implements JsonCallback {
    final Screen1 screen;
    final boolean isVerify;

    OtpJsonCallback(Screen1 verifyScreen, boolean flag) {
        this.screen = verifyScreen;
        this.isVerify = flag;
    }

    @Override
    public void onResponse(JSONObject responseObject) {
        this.screen.progressDialog.dismiss();
        // Logs only true or false, never the reply body.
        Log.e("otpjson, ", "response received: " + (responseObject != null));
        if (responseObject != null) {
            if (this.isVerify) {
                this.screen.handleOtpResponse(responseObject);
            } else {
                this.screen.handleRegisterResponse(responseObject);
            }
        } else {
            this.screen.showAlertDialog("Please try after sometime...", this.screen.getString(R.string.app_name) + " Warning");
        }
    }
}
