/*
 * Final launcher step that picks the next screen and leaves the launcher. It goes to the first
 * setup screen when no country code is stored or when the server flag from the version check
 * differs from the stored one, and to the dialer otherwise. It reads and writes the launcher's
 * session preferences and server flags through the owning tunnel task.
 */
package org.linphone.activities;

import android.content.Intent;

import org.linphone.navigation.Screen1;
import org.linphone.navigation.SessionPrefs;
import org.ringie.R;

class LauncherRedirectTask implements Runnable {
    final LinphoneLauncherActivity.TunnelConfigTask owner;

    LauncherRedirectTask(LinphoneLauncherActivity.TunnelConfigTask owner) {
        this.owner = owner;
    }

    public void run() {
        String country = owner.launcherActivity.sessionPrefs.getAccountDetails().get("CountryCode");
        Class launchClass;
        // Blank country codes such as "  " count as empty after trim.
        if (country.trim().length() == 0) {
            launchClass = Screen1.class;
        } else if (owner.launcherActivity.storedNewServer == owner.launcherActivity.newServer) {
            launchClass = DialerActivity.class;
        } else {
            // Server changed: reset the stored session before going through setup again
            SessionPrefs shared = new SessionPrefs(owner.launcherActivity.getApplicationContext());
            shared.setIntroShown(false);
            shared.saveCountryMobile("", "");
            shared.saveBalance("false", owner.launcherActivity.getString(R.string.loading_credit));
            launchClass = Screen1.class;
        }
        // Saved on every path, so the next launch compares against this reply's value.
        owner.launcherActivity.sessionPrefs.setNewServer(owner.launcherActivity.newServer);
        Intent launchIntent = new Intent(owner.launcherActivity, launchClass);
        // The launcher extra and the original intent's data URI travel to the next screen.
        launchIntent.putExtra("launcher", "launcher");
        launchIntent.setData(owner.launcherActivity.getIntent().getData());
        owner.launcherActivity.startActivity(launchIntent);
        owner.launcherActivity.finish();
    }
}
