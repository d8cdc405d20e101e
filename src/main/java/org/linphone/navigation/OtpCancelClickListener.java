/*
 * Ends OTPVerification with RESULT_CANCELED and an empty intent, so the caller receives no
 * "otp_value" extra.
 */
package org.linphone.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OtpCancelClickListener implements View.OnClickListener {
    final OTPVerification activity;

    OtpCancelClickListener(OTPVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
