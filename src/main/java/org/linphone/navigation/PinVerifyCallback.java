/*
 * Receives the server's answer on the registration path and dismisses the screen's progress dialog
 * first. A statusCode of 1000 or 1001 keeps the response as screen.loginCredentials, puts the
 * chosen PIN into screen.requestParams under pin_number, and starts a new RegisterTask against
 * screen.registerUrl. Other codes open a non-cancelable "Oops!" dialog with a shortened error
 * code, and a null response shows a generic warning.
 */
package org.linphone.navigation;

import android.app.AlertDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ringie.R;

class PinVerifyCallback implements JsonCallback {
    final Screen1 screen;
    PinVerifyCallback(Screen1 screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(JSONObject response) {
        screen.progressDialog.dismiss();
        if (response != null) {
            // A missing or non-integer statusCode leaves 0 here, which is neither success code, so
            // the error dialog shows code 0.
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
                    // The mobile text is sent untrimmed, exactly as it is in the field.
                    screen.requestParams.put("mobile_number", screen.mobileEditText.getText().toString());
                    screen.requestParams.put("pin_number", screen.pinNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each success response builds a new task, because an AsyncTask cannot be executed
                // twice.
                screen.registerTask = screen.new RegisterTask();
                if (screen.registerTask.getStatus() == AsyncTask.Status.RUNNING) {
                    screen.registerTask.cancel(true);
                    screen.registerTask.execute(screen.registerUrl);
                } else {
                    screen.registerTask.execute(screen.registerUrl);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(screen);
                builder.setCancelable(false);
                try {
                    // Only these two codes produce the "Invalid OTP" text; all others say to try
                    // later.
                    if (pResult == -3901607 || pResult == -3901608) {
                        // Example: -3901608 % 1000 is -608 in Java, and multiplying by -1 displays
                        // "Error code : 608".
                        builder.setMessage("Invalid OTP\nError code : " + (pResult % 1000) * -1);
                    } else {
                        builder.setMessage("Please try after some time!\nError code : "
                                + (pResult % 1000) * -1);
                    }
                    builder.setTitle("Oops!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                builder.setPositiveButton("OKAY", new PinErrorDialogListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else {
            screen.showAlertDialog("Please try after sometime...", screen.getString(R.string.app_name) + " Warning");
        }
    }
}
