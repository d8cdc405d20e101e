/*
 * Receives the server's answer to OTP verification on the reset-PIN path and dismisses the
 * screen's progress dialog first. A statusCode of 1000 or 1001 stores the response as
 * screen.loginCredentials, builds screen.requestParams with the new PIN taken from
 * screen.pinNumber, and runs a new ResetPinTask against screen.resetPinUrl. Any other code shows a
 * non-cancelable "Oops!" dialog with a short error code, and a null response shows a generic
 * warning.
 */
package org.linphone.navigation;

import android.app.AlertDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ringie.R;

class OtpVerifyCallback implements JsonCallback {
    final Screen1 screen;
    OtpVerifyCallback(Screen1 screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(JSONObject response) {
        screen.progressDialog.dismiss();
        if (response != null) {
            // If statusCode is missing or not an integer, the value stays 0. That leads to the
            // error dialog with "Error code : 0".
            int pResult = 0;
            try {
                pResult = response.getInt("statusCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (pResult == 1000 || pResult == 1001) {
                screen.loginCredentials = response;
                try {
                    screen.requestParams = new JSONObject();
                    screen.requestParams.put("category_id", screen.getString(R.string.category_id));
                    screen.requestParams.put("country_code", screen.countryCodePicker.getSelectedCountryCode());
                    // The number is sent exactly as typed, without the trim used during
                    // validation.
                    screen.requestParams.put("mobile_number", screen.mobileEditText.getText().toString());
                    screen.requestParams.put("new_pin_number", screen.pinNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // AsyncTask instances run only once, so a new one is built for this response.
                screen.resetPinTask = screen.new ResetPinTask();
                if (screen.resetPinTask.getStatus() == AsyncTask.Status.RUNNING) {
                    screen.resetPinTask.cancel(true);
                    screen.resetPinTask.execute(screen.resetPinUrl);
                } else {
                    screen.resetPinTask.execute(screen.resetPinUrl);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(screen);
                // Not cancelable, so the user must press OKAY to close it.
                builder.setCancelable(false);
                try {
                    // These two codes are reported as an invalid OTP; every other failure code
                    // gets the "try after some time" message.
                    if (pResult == -3901607 || pResult == -3901608) {
                        // In Java the remainder takes the sign of the dividend, so -3901607 % 1000
                        // is -607, and times -1 shows "Error code : 607".
                        builder.setMessage("Invalid OTP\nError code : " + (pResult % 1000) * -1);
                    } else {
                        builder.setMessage("Please try after some time!\nError code : "
                                + (pResult % 1000) * -1);
                    }
                    builder.setTitle("Oops!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                builder.setPositiveButton("OKAY", new OtpErrorDialogListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else {
            screen.showAlertDialog("Please try after sometime...", screen.getString(R.string.app_name) + " Warning");
        }
    }
}
