/*
 * Opens the QR code configuration screen for a result when the fetch screen's QR control is
 * clicked, but only after the activity's camera permission check passes.
 */
package org.linphone.assistant;

import android.content.Intent;
import android.view.View;

/**
 * QR-Code listener for remote configuration activity
 */
class RemoteConfigurationQrClickListener implements View.OnClickListener {
    final RemoteConfigurationAssistantActivity activity;

    RemoteConfigurationQrClickListener(RemoteConfigurationAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When checkCameraPermission returns false, no scanner is started. Request code 1 is what
        // the result comes back with.
        if (activity.checkCameraPermission()) {
            activity.startActivityForResult(new Intent(activity, QrCodeConfigurationAssistantActivity.class), 1);
        }
    }
}
