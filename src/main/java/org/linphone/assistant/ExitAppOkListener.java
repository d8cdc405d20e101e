/*
 * Dialog OK handler that cancels the dialog and then calls finishAffinity, closing TestActivity
 * and the same-affinity activities beneath it.
 */
package org.linphone.assistant;

import android.content.DialogInterface;

class ExitAppOkListener implements DialogInterface.OnClickListener {
    final TestActivity activity;

    ExitAppOkListener(TestActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.finishAffinity();
    }
}
