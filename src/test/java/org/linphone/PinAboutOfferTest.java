/*
 * Covers screens reached from the dialer's menu and from the launcher: changing the PIN at the
 * server, sending and uploading logs, and showing an offer image. Menu tests sign in a fixed
 * account, click the menu item and take the activity that opens. Server replies come back as
 * dialogs, so helpers wait for a new dialog that is not a progress dialog before asserting. The
 * backend is shared by the class and services stop after each test.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activities.AboutActivity;
import org.linphone.activities.DialerActivity;
import org.linphone.activities.LinphoneLauncherActivity;
import org.linphone.core.Factory;
import org.linphone.core.LogCollectionState;
import org.linphone.core.tools.Log;
import org.linphone.navigation.ChangePinActivity;
import org.linphone.navigation.OfferActivity;
import org.ringie.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Change PIN and About from the main screen's menu, and the offer screen from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PinAboutOfferTest {
    /**
     * Runs once for the whole class.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
    }

    /**
     * Stops services after each test so nothing carries into the next one.
     */
    @After
    public void stop() {
        AppHost.stopServices();
    }

    /**
     * Each call signs in the same account on a new dialer, clicks the menu item by id and returns
     * the screen it opened; a different class makes AppHost.next fail.
     */
    private static <T extends android.app.Activity> T fromMenu(int item, Class<T> screen) {
        DialerActivity dialer = AppHost.signedInDialer("700004", "44", "7700900444");
        shadowOf(dialer).clickMenuItem(item);
        return AppHost.next(dialer, screen);
    }

    /**
     * Waits until the latest dialog differs from previous and is not a progress dialog, so it
     * returns the server's answer rather than the spinner shown while waiting. Passing null
     * accepts the first such dialog.
     */
    private static AlertDialog answer(AlertDialog previous) {
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Fills old PIN, new PIN and confirmation in that order, then presses update, so the checks
     * run again on every call.
     */
    private static void fill(ChangePinActivity screen, String old, String pin, String confirm) {
        ((EditText) screen.findViewById(R.id.edt_otp01)).setText(old);
        ((EditText) screen.findViewById(R.id.edt_otp1)).setText(pin);
        ((EditText) screen.findViewById(R.id.edt_otp11)).setText(confirm);
        screen.findViewById(R.id.update).performClick();
    }

    @Test
    public void pinIsCheckedThenChangedAtTheServer() {
        ChangePinActivity screen = fromMenu(R.id.menu_change_pin, ChangePinActivity.class);
        // An empty old PIN is rejected on the screen before any request.
        fill(screen, "", "1", "1");
        assertEquals("Enter you old PIN", ((TextView) screen.findViewById(R.id.oldpinhint)).getError());
        // New PIN and confirmation differ, so the mismatch is also caught on the screen.
        fill(screen, "2222", "3333", "4444");
        assertEquals("PIN mismatch found", ((TextView) screen.findViewById(R.id.repinhint)).getError());
        // Both local checks pass, so this reaches the server, which rejects 9999 as the old PIN.
        fill(screen, "9999", "3333", "3333");
        AlertDialog wrong = answer(null);
        assertEquals("Old PIN is incorrect", shadowOf(wrong).getMessage());
        fill(screen, "2222", "3333", "3333");
        // Passing the earlier error dialog skips it, so only the new reply is read.
        AlertDialog done = answer(wrong);
        assertEquals("PIN changed sucessfully!", shadowOf(done).getMessage());
        // Confirming the success dialog returns to the dialer.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(DialerActivity.class.getName(), AppHost.nextStarted(screen));
    }

    @Test
    public void changePinSendsTheUploadedLogs() {
        ChangePinActivity screen = fromMenu(R.id.menu_change_pin, ChangePinActivity.class);
        screen.findViewById(R.id.send_log).performClick();
        // Send log opens a chooser; the mail intent inside it carries the log location as a file:
        // URI in its text.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("file:"));
    }

    @Test
    public void aboutUploadsTheLogsAndResetsThem() throws Exception {
        // Log collection must be on before anything is logged, or the marker line never reaches
        // the uploaded file.
        Factory.instance().enableLogCollection(LogCollectionState.Enabled);
        AboutActivity about = fromMenu(R.id.menu_about, AboutActivity.class);
        // Marker line that the first upload must contain.
        Log.i("before reset");
        about.findViewById(R.id.upload_log).performClick();
        assertEquals(about.getString(R.string.logs_url_copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds a file URI to the uploaded log, which the test reads from disk.
        File uploaded = new File(new URI(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
        assertTrue(new String(Files.readAllBytes(uploaded.toPath())).contains("before reset"));
        // After reset, a second upload yields an empty file, showing that reset cleared what was
        // collected.
        about.findViewById(R.id.reset_log).performClick();
        about.findViewById(R.id.upload_log).performClick();
        File afterReset = new File(new URI(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
        assertEquals("", new String(Files.readAllBytes(afterReset.toPath())));
    }

    @Test
    public void offerImageLoadsAndClosesBackIntoTheApp() {
        AppHost.grantPermissions();
        // An "img" extra on the start intent makes the launcher open the offer screen.
        Intent launch = new Intent().putExtra("img", "https://migration.example/offer.png");
        OfferActivity offer = AppHost.next(Robolectric.buildActivity(LinphoneLauncherActivity.class, launch).setup().get(), OfferActivity.class);
        ImageView image = offer.findViewById(R.id.offer);
        // The image loads in the background, so the test waits for a drawable.
        AppHost.waitFor(() -> image.getDrawable() != null);
        offer.findViewById(R.id.close_offer).performClick();
        assertTrue(offer.isFinishing());
    }

    @Test
    public void offerWithoutNetworkShowsItsDialog() {
        AppHost.disconnect();
        // With the network cut, the offer screen shows its dialog during setup; pressing OK then
        // finishes the screen asynchronously.
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, new Intent().putExtra("img", "https://migration.example/offer.png")).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please connect to Internet and try again", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(offer::isFinishing);
    }
}
