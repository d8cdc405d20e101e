/*
 * Dialog button handler that makes the resend and signup buttons on OTPVerification visible again;
 * its effect matches OtpDialogOkListener's.
 */
package org.linphone.navigation;

import android.content.DialogInterface;
import android.view.View;

class OtpRetryDialogListener implements DialogInterface.OnClickListener {

    final OTPVerification activity;

    OtpRetryDialogListener(OTPVerification a) {
        this.activity = a;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.resendButton.setVisibility(View.VISIBLE);
        activity.signupButton.setVisibility(View.VISIBLE);

    }


}
