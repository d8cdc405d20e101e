/*
 * Closes the verify screen's progress dialog when a JSON reply arrives, then passes a non-null
 * reply to the OTP handler when built with isVerify true, or to the register handler otherwise; a
 * null reply shows a retry warning instead.
 */
package org.linphone.navigation;

import org.json.JSONObject;
import org.ringie.R;

class OtpCallback implements JsonCallback {
    final Screen1 screen;
    final boolean isVerify;

    OtpCallback(Screen1 verifyScreen, boolean flag) {
        this.screen = verifyScreen;
        this.isVerify = flag;
    }

    @Override
    public void onResponse(JSONObject responseObject) {
        // Dismissed before the null check so the dialog closes on both outcomes.
        this.screen.progressDialog.dismiss();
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
