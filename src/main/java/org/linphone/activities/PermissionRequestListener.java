/*
 * Dialog button handler that asks the launcher to request its app permissions, but only on API
 * level 23 and up, where runtime permissions exist.
 */
package org.linphone.activities;

import android.content.DialogInterface;
import android.os.Build;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final LinphoneLauncherActivity activity;

    PermissionRequestListener(LinphoneLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (Build.VERSION.SDK_INT >= 23)
            activity.requestAppPermissions();
    }
}
