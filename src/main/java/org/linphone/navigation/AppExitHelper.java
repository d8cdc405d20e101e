/*
 * finishAffinity closes the given activity and the ones below it in the task that share its
 * affinity.
 */
package org.linphone.navigation;

import android.app.Activity;

/**
 * Closes the app: every screen of its task.
 */
public final class AppExitHelper {
    private AppExitHelper() {
    }

    public static void exit(Activity activity) {
        activity.finishAffinity();
    }
}
