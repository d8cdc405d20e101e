/*
 * Returns the entered code from OTPVerification as the "otp_value" extra with RESULT_OK and
 * finishes the activity. Blank or whitespace-only input only sets an error on errorLayout.
 */
package org.linphone.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class OtpSubmitClickListener implements View.OnClickListener {
    final OTPVerification activity;

    OtpSubmitClickListener(OTPVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Trimming is used only for this check; the value returned is the text as typed.
        if(activity.otpInput.getText().toString().trim().length() == 0){
            activity.errorLayout.setError("Enter the OTP value");
        }else {
            // Hiding the keyboard can fail, for example when no view has focus; the exception is
            // printed and the result is still returned.
            try {

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            intent.putExtra("otp_value", activity.otpInput.getText().toString());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
