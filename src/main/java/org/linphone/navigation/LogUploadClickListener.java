/*
 * On click, asks the shared Linphone Core from CoreHolder to upload its collected logs, and does
 * nothing when no core exists. The outcome is reported later through core listener callbacks such
 * as onLogCollectionUploadStateChanged.
 */
package org.linphone.navigation;

import android.view.View;

import org.linphone.CoreHolder;
import org.linphone.core.Core;

class LogUploadClickListener implements View.OnClickListener {
    final ChangePinActivity activity;
    LogUploadClickListener(ChangePinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.uploadLogCollection();
        }
    }

}
