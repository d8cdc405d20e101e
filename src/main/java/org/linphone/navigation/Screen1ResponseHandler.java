/*
 * Handles the JSON reply for the screen's register or resend request and dismisses the progress
 * dialog first. A non-null reply goes to handleOtpResponse when screen.resendOtp is true and to
 * handleRegisterResponse otherwise, so the flag must match the request that was sent. A null reply
 * shows a generic warning dialog.
 */
package org.linphone.navigation;

import org.json.JSONObject;
import org.ringie.R;

class Screen1ResponseHandler implements JsonCallback {
    final Screen1 screen;
    Screen1ResponseHandler(Screen1 screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(JSONObject response) {
        screen.progressDialog.dismiss();
        if (response != null) {
            if (screen.resendOtp) {
                screen.handleOtpResponse(response);
            } else {
                screen.handleRegisterResponse(response);
            }
        } else {
            screen.showAlertDialog("Please try after sometime...", screen.getString(R.string.app_name) + " Warning");
        }
    }
}
