/*
 * Walks the sign-in screen through its server flows: PIN sign-in for a known number, registering a
 * new number with PIN and OTP, forgot PIN, and the input and network errors. Each test opens
 * Screen1 fresh from the launcher. Server answers arrive as dialogs, and OTPs are read from the
 * backend's record of the last code sent to a number. After verification the OTP screen's result
 * is fed back to Screen1 by hand, which then opens the dialer. Success is also confirmed by
 * calling the login API directly with the new PIN.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activities.DialerActivity;
import org.linphone.activities.LinphoneLauncherActivity;
import org.linphone.navigation.ApiClient;
import org.linphone.navigation.OTPVerification;
import org.linphone.navigation.Screen1;
import org.linphone.navigation.SessionPrefs;
import org.ringie.R;
import org.ringie.standin.BackendServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign in, register a number and forgot PIN, from Screen1 as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Kept from start() so waitForOtp can ask it for the last OTP sent to a number.
     */
    private static BackendServer backend;
    /**
     * Replaced before every test by openScreen1.
     */
    private Screen1 screen;

    @BeforeClass
    public static void start() throws Exception {
        backend = AppHost.backend();
    }

    @Before
    public void openScreen1() {
        AppHost.grantPermissions();
        // Permissions are granted first so the launcher goes straight on to Screen1.
        screen = AppHost.next(Robolectric.buildActivity(LinphoneLauncherActivity.class).setup().get(), Screen1.class);
    }

    @After
    public void stop() {
        AppHost.stopServices();
    }

    /**
     * The index is a position in the picker's list: the tests use 0 for code 91, 1 for code 92,
     * and 3 for a country whose format check rejects 0501234567.
     */
    private void submitNumber(int countryIndex, String number) {
        ((CountryCodePicker) screen.findViewById(R.id.countrycode)).setSelection(countryIndex);
        ((EditText) screen.findViewById(R.id.mobileeditText)).setText(number);
        screen.findViewById(R.id.register).performClick();
    }

    /**
     * Waits for a dialog that is new, showing and not a progress dialog; previous is the dialog to
     * skip, null for the first one.
     */
    private static AlertDialog waitForDialog(AlertDialog previous) {
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Types the new PIN twice in the register popup and submits it. */
    private static void setPin(AlertDialog registerPopup, String pin) {
        // The same PIN goes in both fields so the confirmation check passes.
        type(registerPopup, R.id.edt_otp1, pin);
        type(registerPopup, R.id.edt_otp11, pin);
        registerPopup.findViewById(R.id.login).performClick();
    }

    /** Submits the seeded customer's number and types the PIN in the popup that asks for it; returns the popup. */
    private AlertDialog signInWithPin(String pin) {
        // 9876543210 under index 0 is the known number, so a PIN popup opens instead of the
        // register popup.
        submitNumber(0, "9876543210");
        AlertDialog pinPopup = waitForDialog(null);
        type(pinPopup, R.id.edt_otp1, pin);
        pinPopup.findViewById(R.id.login).performClick();
        return pinPopup;
    }

    /** Types the OTP on the verification screen and hands its result back to Screen1. */
    private void verifyOtp(String otp) {
        OTPVerification verification = AppHost.next(screen, OTPVerification.class);
        ((EditText) verification.findViewById(R.id.edt_otp1)).setText(otp);
        verification.findViewById(R.id.verify).performClick();
        // Robolectric does not hand a finished activity's result to its caller by itself, so the
        // result code and intent set by verification are passed to Screen1 here.
        shadowOf(screen).receiveResult(verification.getIntent(), shadowOf(verification).getResultCode(), shadowOf(verification).getResultIntent());
    }

    @Test
    public void existingCustomerSignsInWithPin() {
        // PIN 1234 is the correct one for the known number, so the dialer opens and the account
        // details are saved.
        signInWithPin("1234");
        assertEquals(DialerActivity.class.getName(), AppHost.nextStarted(screen));
        SessionPrefs prefs = new SessionPrefs(screen);
        assertEquals("700001", prefs.getAccountDetails().get("SubscriberId"));
        assertEquals("sip700001", prefs.getAccountDetails().get("Password"));
        assertEquals("91", prefs.getAccountDetails().get("CountryCode"));
        assertEquals("false", prefs.getAccountDetails().get("SipRegister"));
    }

    @Test
    public void credentialsAreFetchedOverTlsWhenTheSwitchAddressHasNoScheme() {
        // During the block the stored switch address has no scheme; the credentials fetched during
        // sign-in are checked after it.
        AppHost.switchWithoutScheme(() -> {
            signInWithPin("1234");
            assertEquals(DialerActivity.class.getName(), AppHost.nextStarted(screen));
        });
        assertEquals("sip700001", new SessionPrefs(screen).getAccountDetails().get("Password"));
    }

    @Test
    public void wrongPinShowsTheServersMessage() {
        AlertDialog pinPopup = signInWithPin("9999");
        // The server's message is shown as it is sent.
        assertEquals("Invalid PIN", shadowOf(waitForDialog(pinPopup)).getMessage());
    }

    @Test
    public void newNumberRegistersWithOtpAndPin() {
        submitNumber(0, "9811122233");
        setPin(waitForDialog(null), "2468");
        // The OTP is looked up by country code 91 joined to the digits, with no plus.
        verifyOtp(waitForOtp("919811122233"));
        assertEquals(DialerActivity.class.getName(), AppHost.nextStarted(screen));
        String subscriber = new SessionPrefs(screen).getAccountDetails().get("SubscriberId");
        assertNotNull(subscriber);
        // The PIN set at registration now signs the number in.
        assertEquals("true", login("91", "9811122233", "2468"));
    }

    @Test
    public void wrongOtpShowsTheErrorDialog() {
        submitNumber(0, "9822233344");
        setPin(waitForDialog(null), "1357");
        String otp = waitForOtp("919822233344");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Picks a code sure to differ from the real one: 1111 if the OTP happens to be 0000,
        // otherwise 0000.
        verifyOtp(otp.equals("0000") ? "1111" : "0000");
        // The message puts the server text and error code 607 on two lines.
        assertEquals("Invalid OTP\nError code : 607", shadowOf(waitForDialog(before)).getMessage());
    }

    @Test
    public void forgotPinSetsANewOneAndSignsIn() {
        ((EditText) screen.findViewById(R.id.mobileeditText)).setText("3001234567");
        ((CountryCodePicker) screen.findViewById(R.id.countrycode)).setSelection(1);
        // Forgot PIN uses the number already typed; index 1 gives code 92, so the OTP arrives for
        // 923001234567.
        screen.findViewById(R.id.forgot).performClick();
        AlertDialog forgot = ShadowAlertDialog.getLatestAlertDialog();
        type(forgot, R.id.edt_otp1, "5555");
        type(forgot, R.id.edt_otp11, "5555");
        forgot.findViewById(R.id.forgot).performClick();
        verifyOtp(waitForOtp("923001234567"));
        assertEquals(DialerActivity.class.getName(), AppHost.nextStarted(screen));
        // The reset keeps the number's existing subscriber 700002.
        assertEquals("700002", new SessionPrefs(screen).getAccountDetails().get("SubscriberId"));
        assertEquals("true", login("92", "3001234567", "5555"));
    }

    @Test
    public void inputChecksShowTheCodesMessages() {
        EditText number = screen.findViewById(R.id.mobileeditText);
        // An empty number fails before any request.
        submitNumber(0, "");
        assertEquals("Enter mobile number!", number.getError());
        // Index 3 with this number fails the format check.
        submitNumber(3, "0501234567");
        assertEquals("Enter a valid mobile number!", number.getError());
        submitNumber(0, "9876543210");
        AlertDialog pinPopup = waitForDialog(null);
        // Submitting with an empty PIN sets an error on the field instead of calling the server.
        pinPopup.findViewById(R.id.login).performClick();
        assertEquals("Enter PIN", ((EditText) pinPopup.findViewById(R.id.edt_otp1)).getError());
    }

    @Test
    public void noNetworkStopsTheOtpRequest() {
        submitNumber(0, "9833344455");
        AlertDialog registerPopup = waitForDialog(null);
        // The network is cut after the popup is open, so only the OTP request meets the missing
        // connection.
        AppHost.disconnect();
        setPin(registerPopup, "1111");
        AlertDialog dialog = waitForDialog(registerPopup);
        assertEquals("No Internet Connection!", shadowOf(dialog).getMessage());
    }

    /** Whether the account API now takes that PIN for the number. */
    private static String login(String countryCode, String number, String pin) {
        // Wraps the checked JSONException so the helper can be used inline; a failed build fails
        // the test.
        try {
            JSONObject body = new JSONObject().put("country_code", countryCode).put("mobile_number", number).put("pin_number", pin);
            // Returns the status field as text, which the assertions expect to be "true" when the
            // PIN is accepted.
            return ApiClient.request("http://accounts.example/api/login", body).getString("status");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls the backend until an OTP is recorded for the number, then reads it once more; the
     * msisdn is country code plus number.
     */
    private static String waitForOtp(String msisdn) {
        AppHost.waitFor(() -> backend.lastOtp(msisdn) != null);
        return backend.lastOtp(msisdn);
    }
}
