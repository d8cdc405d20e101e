/*
 * Screen that starts the Core's echo canceller calibration as soon as it opens, with an
 * EcCalibrationListener attached to take the result. onCalibrationDone then closes it.
 */
package org.linphone.assistant;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import org.linphone.CoreHolder;
import org.linphone.core.Core;
import org.ringie.R;

/**
 * Measures the echo of the device's speaker into its microphone, then closes.
 */
public class EchoCancellerCalibrationAssistantActivity extends AccountCreatorHolder {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectedToLauncher) {
            return;
        }
        setContentView(R.layout.assistant_echo_calibration);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_COMMUNICATION);
        Core core = CoreHolder.getCore();
        core.addListener(new EcCalibrationListener(this));
        core.startEchoCancellerCalibration();
    }

    void onCalibrationDone() {
        finish();
    }
}
