/*
 * Handler for the OKAY button of the PIN error dialog. The body is empty, so the button only
 * closes the dialog, as AlertDialog buttons do by default.
 */
package org.linphone.navigation;

import android.content.DialogInterface;

class PinErrorDialogListener implements DialogInterface.OnClickListener {
    final PinVerifyCallback owner;
    PinErrorDialogListener(PinVerifyCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
