/*
 * Launches the start-up activity under Robolectric in different device states and checks where it
 * leads. That is the sign-in screen on a first start, the dialer for a saved login, and dialogs
 * for an old app version, an unreachable server, denied permissions or no network. Each test
 * changes one piece of state first (package version, proxy port, permission rationale,
 * connectivity) and only then launches, so setup must come before launch. The backend is shared by
 * the whole class and services stop after each test.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activities.DialerActivity;
import org.linphone.activities.LinphoneLauncherActivity;
import org.linphone.navigation.Screen1;
import org.linphone.navigation.SessionPrefs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Runs once for the whole class.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
    }

    /**
     * Stops services after each test so a service started by one launch does not carry into the
     * next.
     */
    @After
    public void stop() {
        AppHost.stopServices();
    }

    /**
     * Grants permissions before building, so the launcher skips its permission request; setup()
     * takes the activity through create, start and resume. A null intent is passed when no extras
     * are needed.
     */
    private static LinphoneLauncherActivity launch(Intent intent) {
        AppHost.grantPermissions();
        return Robolectric.buildActivity(LinphoneLauncherActivity.class, intent).setup().get();
    }

    @Test
    public void firstStartLeadsToSignIn() {
        LinphoneLauncherActivity launcher = launch(null);
        // On first start the launcher stores the switch address and tunnel id 3000 and enables the
        // tunnel in the core's config; the "0" default in getString means an unset key fails the
        // check.
        assertEquals(Screen1.class.getName(), AppHost.nextStarted(launcher));
        SessionPrefs prefs = new SessionPrefs(launcher);
        assertEquals("https://otp.example", prefs.getSwitchIp().get("switchip"));
        assertEquals(3000, (int) prefs.getTunnelId().get("tunnelid"));
        assertEquals("1", CoreHolder.getCore().getConfig().getString("tunnel", "enabled", "0"));
    }

    @Test
    public void signedInUserGoesToTheDialer() {
        // Saving a login before launch is what sends the launcher to the dialer instead of
        // sign-in.
        new SessionPrefs(RuntimeEnvironment.getApplication()).saveLogin("700001", "sip700001", "0", "91", "9876543210", "false");
        assertEquals(DialerActivity.class.getName(), AppHost.nextStarted(launch(null)));
    }

    @Test
    public void versionBelowTheMinimumAsksForTheUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        // The installed version name is changed in place before launch; 0.9 is expected to fall
        // below the minimum, so the update dialog appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        launch(null);
        // The version check finishes asynchronously, so the test waits for any dialog to appear.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Update Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void versionNewerInItsThirdPartGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        // A version that is higher only in its third part is accepted, and the launcher carries on
        // to sign-in.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
        assertEquals(Screen1.class.getName(), AppHost.nextStarted(launch(null)));
    }

    @Test
    public void unreachableSwitcherShowsTheWarning() {
        Application app = RuntimeEnvironment.getApplication();
        // The current proxy port is saved so the finally block can put it back.
        String port = System.getProperty("https.proxyPort");
        launch(null);
        // Waits until the launcher has started its service before the port is changed, so only
        // requests made after this point go to port 1.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Port 1 is expected to refuse the connection, making the server unreachable.
        System.setProperty("https.proxyPort", "1");
        try {
            AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            // Restored in finally so a timeout in waitFor does not leave later tests pointed at
            // port 1.
            System.setProperty("https.proxyPort", port);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please try again later...", shadowOf(dialog).getMessage());
        assertEquals("Ringie Warning!", shadowOf(dialog).getTitle());
    }

    @Test
    public void deniedPermissionsAreAskedForAgainAfterTheRationale() {
        Application app = RuntimeEnvironment.getApplication();
        // With the rationale flag set for RECORD_AUDIO, a denial leads to the explanation dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // Built without grantPermissions, so the launcher has to request them itself.
        LinphoneLauncherActivity launcher = Robolectric.buildActivity(LinphoneLauncherActivity.class).setup().get();
        AppHost.waitFor(() -> shadowOf(launcher).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest first = shadowOf(launcher).getLastRequestedPermission();
        // Every requested permission is answered as denied, passed back under request code 1.
        int[] denied = new int[first.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        launcher.onRequestPermissionsResult(1, first.requestedPermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow access to all the permissions", shadowOf(dialog).getMessage());
        // Pressing the positive button must make a new request, detected as a request object
        // different from the first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> shadowOf(launcher).getLastRequestedPermission() != first);
    }

    @Test
    public void deviceWithoutMobileRadioStartsOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the mobile network info while WiFi stays connected checks that a device without
        // a mobile radio still reaches sign-in.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(Screen1.class.getName(), AppHost.nextStarted(launch(null)));
    }

    @Test
    public void noNetworkShowsItsDialog() {
        // Disconnecting before launch makes the dialog show during setup, so no waitFor is needed.
        AppHost.disconnect();
        launch(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please connect to Internet and try again", shadowOf(dialog).getMessage());
    }
}
