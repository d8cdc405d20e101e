package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activities.DialerActivity;
import org.linphone.assistant.AccountConnectionAssistantActivity;
import org.linphone.assistant.AccountCreatorHolder;
import org.linphone.assistant.EchoCancellerCalibrationAssistantActivity;
import org.linphone.assistant.EmailAccountCreationAssistantActivity;
import org.linphone.assistant.PhoneAccountLinkingAssistantActivity;
import org.linphone.assistant.PhoneAccountValidationAssistantActivity;
import org.linphone.assistant.QrCodeConfigurationAssistantActivity;
import org.linphone.assistant.RemoteConfigurationAssistantActivity;
import org.linphone.core.RegistrationState;
import org.ringie.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The assistant screens, each opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest {
    /**
     * Rebuilt before every test, so menu clicks always start from a registered main screen.
     */
    private DialerActivity dialer;

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
    }

    @Before
    public void open() {
        // Signs in, marks the intro as shown and waits through registration, so each test begins
        // on the main screen.
        dialer = AppHost.signedInDialer("700001", "91", "9876543210");
    }

    @After
    public void stop() {
        AppHost.stopServices();
    }

    private <T extends Activity> T fromMenu(int item, Class<T> screen) {
        // The menu item starts the screen, and next checks that the started activity has the
        // expected class before building it.
        shadowOf(dialer).clickMenuItem(item);
        return AppHost.next(dialer, screen);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the code that the account creator sent and validates it, ending on the main screen. */
    private static void validate(Activity from) {
        PhoneAccountValidationAssistantActivity validation = AppHost.next(from, PhoneAccountValidationAssistantActivity.class);
        // The code is read straight from the shared account creator, so the test does not need the
        // message that would carry it.
        type(validation, R.id.activation_code, AccountCreatorHolder.accountCreator.getActivationCode());
        validation.findViewById(R.id.assistant_validate).performClick();
        // nextStarted only peeks, so this checks where validation leads without building another
        // main screen.
        assertEquals(DialerActivity.class.getName(), AppHost.nextStarted(validation));
    }

    @Test
    public void accountConnectsWithUsernameOrIsRecoveredByPhone() {
        AccountConnectionAssistantActivity screen = fromMenu(R.id.menu_account_connection, AccountConnectionAssistantActivity.class);
        // The country field fills in from the number's prefix, here +33 giving France.
        type(screen, R.id.phone_number, "+33612345678");
        assertEquals("France", ((TextView) screen.findViewById(R.id.country)).getText().toString());
        screen.findViewById(R.id.assistant_connect).performClick();
        // Connecting by phone number to an account that does not exist only shows a toast and
        // stays on the screen.
        assertEquals("This account does not exist", ShadowToast.getTextOfLatestToast());
        ((Switch) screen.findViewById(R.id.username_login)).setChecked(true);
        type(screen, R.id.assistant_username, "erin");
        type(screen, R.id.assistant_password, "erin-secret");
        screen.findViewById(R.id.assistant_connect).performClick();
        // Read without waiting, because the main screen is started inside the click itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialerActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is told that a new proxy config was added.
        assertTrue(next.getBooleanExtra("isNewProxyConfig", false));
        assertEquals("erin", CoreHolder.getCore().getDefaultProxyConfig().getIdentityAddress().getUsername());
        // After the connect, the new account is the default proxy config and is already
        // registered.
        assertEquals(RegistrationState.Ok, CoreHolder.getCore().getDefaultProxyConfig().getState());
    }

    @Test
    public void emailAccountIsCheckedCreatedAndActivated() {
        EmailAccountCreationAssistantActivity screen = fromMenu(R.id.menu_email_account, EmailAccountCreationAssistantActivity.class);
        TextView passwordError = screen.findViewById(R.id.password_error);
        type(screen, R.id.assistant_username, "frank");
        type(screen, R.id.assistant_password, "abc");
        // The error is shown as soon as the short password is typed, before any button is pressed.
        assertEquals(screen.getString(R.string.password_too_short), passwordError.getText().toString());
        assertEquals(View.VISIBLE, passwordError.getVisibility());
        type(screen, R.id.assistant_password, "frank-secret");
        type(screen, R.id.confirm_password, "frank-secrex");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.confirm_password_error).getVisibility());
        // A confirmation that differs by one character keeps the create button disabled.
        assertFalse(screen.findViewById(R.id.assistant_create).isEnabled());
        type(screen, R.id.confirm_password, "frank-secret");
        screen.findViewById(R.id.assistant_create).performClick();
        // Creating the account goes through code validation and ends on the main screen, and the
        // new account becomes the default.
        validate(screen);
        assertEquals("frank", CoreHolder.getCore().getDefaultProxyConfig().getIdentityAddress().getUsername());
    }

    @Test
    public void phoneNumberIsLinkedAfterItsCodeIsValidated() {
        // An account is created beforehand through the shared account creator, so there is one to
        // link the number to.
        AccountCreatorHolder.accountCreator.setUsername("gina");
        AccountCreatorHolder.accountCreator.setPassword("gina-secret");
        AccountCreatorHolder.accountCreator.createAccount();
        PhoneAccountLinkingAssistantActivity screen = fromMenu(R.id.menu_phone_linking, PhoneAccountLinkingAssistantActivity.class);
        screen.findViewById(R.id.country).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) picker.findViewById(R.id.search_country)).setText("pak");
        // Idles the main looper so the filtered country list is in place before the count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView countries = picker.findViewById(R.id.countryList);
        // The search narrows the list to a single country, which is then picked by clicking
        // position 0.
        assertEquals(1, countries.getAdapter().getCount());
        countries.performItemClick(null, 0, 0);
        assertEquals("Pakistan", ((TextView) screen.findViewById(R.id.country)).getText().toString());
        // With a country but no number, moving on is not allowed.
        assertFalse(screen.findViewById(R.id.assistant_next).isEnabled());
        ((EditText) screen.findViewById(R.id.phone_number)).append("3009876543");
        screen.findViewById(R.id.assistant_next).performClick();
        validate(screen);
        AccountConnectionAssistantActivity recovery = fromMenu(R.id.menu_account_connection, AccountConnectionAssistantActivity.class);
        type(recovery, R.id.phone_number, "+923009876543");
        recovery.findViewById(R.id.assistant_connect).performClick();
        // After linking, a recovery by the full international number leads to code validation
        // instead of the not-found toast.
        assertEquals(PhoneAccountValidationAssistantActivity.class.getName(), AppHost.nextStarted(recovery));
    }

    @Test
    public void remoteConfigurationIsFetchedOrRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted here because grantPermissions does not cover the camera, which the QR screen
        // needs.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RemoteConfigurationAssistantActivity screen = fromMenu(R.id.menu_remote_configuration, RemoteConfigurationAssistantActivity.class);
        type(screen, R.id.remote_url, "not a url");
        screen.findViewById(R.id.assistant_fetch).performClick();
        // An address that is not a URL only shows the failure toast and stays on the screen.
        assertEquals(screen.getString(R.string.remote_provisioning_failure), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.assistant_qr).performClick();
        QrCodeConfigurationAssistantActivity qr = AppHost.next(screen, QrCodeConfigurationAssistantActivity.class);
        String camera = CoreHolder.getCore().getVideoDevice();
        qr.findViewById(R.id.assistant_switch_camera).performClick();
        // The switch button moves the Core to a different video device from the one it had.
        assertFalse(camera.equals(CoreHolder.getCore().getVideoDevice()));
        // Stands in for scanning a code: the Core reports the URL, and the QR screen finishes at
        // once.
        CoreHolder.getCore().seeQrCode("https://otp.example/provisioning.xml");
        assertTrue(qr.isFinishing());
        // The finished screen's result code and intent are delivered by hand, since nothing routes
        // the result back to the waiting screen otherwise.
        shadowOf(screen).receiveResult(new Intent(screen, QrCodeConfigurationAssistantActivity.class), shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        // The scanned URL lands in the address field.
        assertEquals("https://otp.example/provisioning.xml", ((EditText) screen.findViewById(R.id.remote_url)).getText().toString());
        screen.findViewById(R.id.assistant_fetch).performClick();
        assertEquals(DialerActivity.class.getName(), AppHost.nextStarted(screen));
        // A successful fetch leads to the main screen and sets the config flag to "1". The "0"
        // default only applies when the key is absent.
        assertEquals("1", CoreHolder.getCore().getConfig().getString("app", "remote_provisioning_done", "0"));
    }

    @Test
    public void echoCalibrationRestoresTheAudioAndCloses() {
        EchoCancellerCalibrationAssistantActivity screen = fromMenu(R.id.menu_echo_calibration, EchoCancellerCalibrationAssistantActivity.class);
        // The calibration screen finishes as soon as it opens, with the audio mode back to normal.
        assertTrue(screen.isFinishing());
        assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).getMode());
    }
}
