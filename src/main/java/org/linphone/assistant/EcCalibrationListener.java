/*
 * Core listener that waits for echo-canceller calibration to end. It then detaches itself,
 * restores the audio route, notifies the calibration activity and returns the audio manager to
 * normal mode.
 */
package org.linphone.assistant;

import android.content.Context;
import android.media.AudioManager;

import org.linphone.CoreHolder;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.EcCalibratorStatus;

class EcCalibrationListener extends CoreListenerStub{
    final EchoCancellerCalibrationAssistantActivity activity;

    EcCalibrationListener(EchoCancellerCalibrationAssistantActivity activity){
        this.activity = activity;
    }

    @Override
    public void onEcCalibrationResult(Core lc, EcCalibratorStatus status, int delay_ms) {
        // Progress reports are ignored; any other status, success or failure, ends the calibration
        // and runs the cleanup below.
        if (status == EcCalibratorStatus.InProgress) return;

        lc.removeListener(this);
        CoreHolder.getInstance().restoreAudioRoute();

        activity.onCalibrationDone();

        AudioManager audioManager = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
