/*
 * Base for activities that need the Linphone service. On creation it sends the user to the
 * launcher activity when the service is not ready yet. On each resume it passes the display
 * rotation to the core as the device rotation. redirectedToLauncher records that the redirect
 * happened, so code running after super.onCreate can check it.
 */
package org.linphone.activities;

import android.os.Bundle;
import android.view.Surface;

import org.linphone.CoreHolder;
import org.linphone.LinphoneService;
import org.linphone.core.Core;
import org.linphone.core.tools.Log;

public abstract class GenericActivity extends BaseActivity {
    public boolean redirectedToLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        redirectedToLauncher = false;
        super.onCreate(savedInstanceState);

        if (!LinphoneService.isReady()) {
            // The original intent is reused with only its target class changed, so its extras and
            // data reach the launcher.
            startActivity(getIntent().setClass(this, LinphoneLauncherActivity.class));
            redirectedToLauncher = true;

            // onCreate still returns normally after finish, so callers can check
            // redirectedToLauncher before going on.
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Without a ready service there is no core to configure, so the rotation step is skipped.
        if (!LinphoneService.isReady()) return;

        int rotation = (getWindowManager().getDefaultDisplay().getRotation());
        int rotationInDegrees;
        // Maps the display rotation constant to degrees with 90 and 270 swapped; unknown values
        // fall back to 270.
        switch (rotation) {
            case Surface.ROTATION_0:
                rotationInDegrees = 0;
                break;
            case Surface.ROTATION_90:
                rotationInDegrees = 270;
                break;
            case Surface.ROTATION_180:
                rotationInDegrees = 180;
                break;
            case Surface.ROTATION_270:
                rotationInDegrees = 90;
                break;
            default:
                rotationInDegrees = 270;
                break;
        }

        Log.i("[Generic Activity] Device orientation is " + rotationInDegrees + " (raw value is " + rotation + ")");
        // The swap and this inversion cancel out: ROTATION_90 gives 270, then (360 - 270) % 360 =
        // 90, and ROTATION_0 gives (360 - 0) % 360 = 0.
        rotationInDegrees = (360 - rotationInDegrees) % 360; // Inverse
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.setDeviceRotation(rotationInDegrees);
        }
    }

}
