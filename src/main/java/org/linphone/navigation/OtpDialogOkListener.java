/*
 * Dialog OK handler that makes the signup and resend buttons on OTPVerification visible again, so
 * the user can retry or continue after the dialog closes.
 */
package org.linphone.navigation;

import android.content.DialogInterface;
import android.view.View;

class OtpDialogOkListener implements DialogInterface.OnClickListener {

    final OTPVerification activity;

    OtpDialogOkListener(OTPVerification a) {
        this.activity = a;

    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.signupButton.setVisibility(View.VISIBLE);
        activity.resendButton.setVisibility(View.VISIBLE);

    }


}
