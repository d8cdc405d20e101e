/*
 * Negative-button handler for the signup confirmation dialog built by SignupClickListener;
 * pressing it only cancels the dialog and changes no other state.
 */
package org.linphone.assistant;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final SignupClickListener owner;

    CancelDialogListener(SignupClickListener owner) {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
