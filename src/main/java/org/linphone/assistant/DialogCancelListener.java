/*
 * Dialog button handler for TestActivity that only cancels the dialog it belongs to and leaves the
 * activity unchanged.
 */
package org.linphone.assistant;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final TestActivity activity;

    DialogCancelListener(TestActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
