/*
 * Dialog button handler that cancels the dialog, stops LinphoneService and then exits through
 * AppExitHelper. An exception from either step is caught and printed, so the dialog is dismissed
 * even when exiting fails.
 */
package org.linphone.assistant;

import android.content.DialogInterface;
import android.content.Intent;

import org.linphone.LinphoneService;

class StopServiceExitListener implements DialogInterface.OnClickListener {
    final TestActivity activity;

    StopServiceExitListener(TestActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        try {
            activity.stopService(new Intent(Intent.ACTION_MAIN).setClass(activity, LinphoneService.class));
            org.linphone.navigation.AppExitHelper.exit(activity);
        }catch(Exception e){e.printStackTrace();}
    }
}
