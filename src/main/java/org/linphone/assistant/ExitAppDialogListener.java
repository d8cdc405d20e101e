/*
 * Dialog button handler that cancels the dialog, then closes TestActivity together with the
 * activities below it that share its task affinity.
 */
package org.linphone.assistant;

import android.content.DialogInterface;

class ExitAppDialogListener implements DialogInterface.OnClickListener {
    final TestActivity activity;

    ExitAppDialogListener(TestActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.finishAffinity();
    }
}
