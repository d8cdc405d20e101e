/*
 * Closes the dialog it is attached to and does nothing else, so the screen stays as it was.
 */
package org.linphone.assistant;

import android.content.DialogInterface;

class ShowMessageOkListener implements DialogInterface.OnClickListener {
    final TestActivity activity;

    ShowMessageOkListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
