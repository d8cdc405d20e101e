/*
 * On each click of the view it is attached to, switches the active camera through the shared
 * CoreHolder for the QR code configuration screen.
 */
package org.linphone.assistant;

import android.view.View;

import org.linphone.CoreHolder;

/**
 * Click listener for QR code configuration activity
 */
class QrCodeConfigurationClickListener implements View.OnClickListener {
    final QrCodeConfigurationAssistantActivity activity;

    QrCodeConfigurationClickListener(QrCodeConfigurationAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CoreHolder.getInstance().switchCamera();
    }
}
