/*
 * Dialog button handler that opens this app's Play Store page, built from the package name. It
 * then finishes this activity and those below it in the task that share its affinity.
 */
package org.linphone.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PlayStoreRedirectListener implements DialogInterface.OnClickListener {
    final LinphoneLauncherActivity activity;

    PlayStoreRedirectListener(LinphoneLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&hl=en";
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        activity.finishAffinity();
    }
}
