/*
 * On click, asks the screen to request permissions, but only on API level 23 or later, where
 * runtime permissions exist. On older versions the click does nothing.
 */
package org.linphone.navigation;

import android.content.DialogInterface;
import android.os.Build;

class Screen1RequestPermissionListener implements DialogInterface.OnClickListener {
    final Screen1 screen;
    Screen1RequestPermissionListener(Screen1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= 23) {
            screen.requestPermissions();
        }
    }

}
