/*
 * Handler for the OKAY button of the OTP error dialog. The body is empty, so pressing it only
 * closes the dialog, as AlertDialog buttons do by default.
 */
package org.linphone.navigation;

import android.content.DialogInterface;

class OtpErrorDialogListener implements DialogInterface.OnClickListener {
    final OtpVerifyCallback owner;
    OtpErrorDialogListener(OtpVerifyCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
