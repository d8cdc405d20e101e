/*
 * Lets the assistant read a configuration QR code. onCreate shows the camera layout, wires the
 * camera switch button and registers a Core listener. The first onQrCodeFound callback returns the
 * read text as the "URL" extra with RESULT_OK and closes the screen. onDestroy removes the
 * listener, so a closed screen gets no more callbacks.
 */
package org.linphone.assistant;

import android.content.Intent;
import android.os.Bundle;

import org.linphone.CoreHolder;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.ringie.R;

/**
 * The camera view for reading a configuration QR code, with a button to change camera. The text
 * of the first code the Core reads is returned as the "URL" result.
 */
public class QrCodeConfigurationAssistantActivity extends AccountCreatorHolder {
    /**
     * Kept in a field so that onDestroy removes the same instance that onCreate added.
     */
    private final CoreListenerStub listener = new CoreListenerStub() {
        @Override
        public void onQrCodeFound(Core core, String result) {
            setResult(RESULT_OK, new Intent().putExtra("URL", result));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectedToLauncher) {
            return;
        }
        setContentView(R.layout.assistant_qr_code);
        findViewById(R.id.assistant_switch_camera).setOnClickListener(new QrCodeConfigurationClickListener(this));
        CoreHolder.getCore().addListener(listener);
    }

    @Override
    protected void onDestroy() {
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.removeListener(listener);
        }
        super.onDestroy();
    }
}
