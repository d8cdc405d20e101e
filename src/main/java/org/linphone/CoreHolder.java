/*
 * Keeps a process-wide reference to the Core that LinphoneService creates, set in its onCreate and
 * cleared in its onDestroy, so screens can reach it without binding to the service. getCore
 * returns null while no service has set a Core, so callers that can run early must check it. The
 * instance methods act on the held Core and on the app's audio service.
 */
package org.linphone;

import android.content.Context;
import android.media.AudioManager;

import org.linphone.core.Core;

/**
 * Holds the one Core that LinphoneService makes, for the screens that use it.
 */
public class CoreHolder {
    private static CoreHolder instance;
    private final Context context;
    private final Core core;

    private CoreHolder(Context context, Core core) {
        this.context = context;
        this.core = core;
    }

    static void set(Context context, Core core) {
        // A null core clears the holder, after which getInstance and getCore both return null.
        instance = core == null ? null : new CoreHolder(context, core);
    }

    public static CoreHolder getInstance() {
        return instance;
    }

    public static Core getCore() {
        return instance == null ? null : instance.core;
    }

    /** Sends the sound back to the earpiece, as it is outside a call or a calibration. */
    public void restoreAudioRoute() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
    }

    /** Moves the video to the next camera of the device. */
    public void switchCamera() {
        String[] devices = core.getVideoDevicesList();
        for (int i = 0; i < devices.length; i++) {
            if (devices[i].equals(core.getVideoDevice())) {
                // Wraps around the list: with devices A, B, C and C in use, i is 2 and (2 + 1) % 3
                // picks A. If the current device is not in the list, nothing changes.
                core.setVideoDevice(devices[(i + 1) % devices.length]);
                return;
            }
        }
    }

    /** Stops the Core and starts it again, so that a new configuration is taken in. */
    public void restartCore() {
        core.stop();
        core.start();
    }

    /** Brings the accounts' registrations in line with their settings. */
    public void update() {
        core.refreshRegisters();
    }
}
