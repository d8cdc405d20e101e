package org.linphone.assistant;

import android.os.Bundle;

import org.ringie.R;

/**
 * The camera view for reading a configuration QR code, with a button to change camera.
 */
public class QrCodeConfigurationAssistantActivity extends AccountCreatorHolder {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectedToLauncher) {
            return;
        }
        setContentView(R.layout.assistant_qr_code);
        findViewById(R.id.assistant_switch_camera).setOnClickListener(new QrCodeConfigurationClickListener(this));
    }
}
