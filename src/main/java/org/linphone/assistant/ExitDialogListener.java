/*
 * Positive-button handler for the registration-in-progress notice from RegisterClickListener. It
 * cancels the dialog and closes the owner's activity along with the activities beneath it.
 */
package org.linphone.assistant;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final RegisterClickListener owner;

    ExitDialogListener(RegisterClickListener owner) {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        owner.activity.finishAffinity();
    }
}
