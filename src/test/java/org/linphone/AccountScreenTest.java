/*
 * Robolectric tests of TestActivity, the account screen, against a backend that AppHost starts
 * once per class. Each test begins signed in as a default account and ends with services stopped.
 * The tests drive the screen through its buttons, then check the latest dialog, the next started
 * activity, the saved session preferences and the Core's default account. Checks that depend on
 * results arriving after a click go through AppHost.waitFor.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activities.DialerActivity;
import org.linphone.assistant.TestActivity;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.navigation.Screen1;
import org.linphone.navigation.SessionPrefs;
import org.ringie.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** TestActivity: SIP registration, voucher recharge, sign-out and exit, and its other dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreenTest {
    private Application app;
    private SessionPrefs prefs;

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
    }

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        prefs = new SessionPrefs(app);
        AppHost.signIn("700001", "91", "9876543210");
    }

    @After
    public void stop() {
        AppHost.stopServices();
    }

    /**
     * Waits until the dialog has closed, so the caller asserts only after the button's action has
     * dismissed it.
     */
    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> !dialog.isShowing());
    }

    private TestActivity recharge() {
        // setup runs the activity through create, start, resume and visible.
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    @Test
    public void accountRegistersFromTheSavedCredentials() {
        DialerActivity first = Robolectric.buildActivity(DialerActivity.class).setup().get();
        // The first activity the dialer starts is replayed as TestActivity with the same intent,
        // and AppHost.next returns the DialerActivity it opens next.
        ActivityController<TestActivity> hidden = Robolectric.buildActivity(TestActivity.class, shadowOf(first).getNextStartedActivity()).setup();
        DialerActivity registered = AppHost.next(hidden.get(), DialerActivity.class);
        hidden.destroy();
        ProxyConfig account = CoreHolder.getCore().getDefaultProxyConfig();
        assertEquals(RegistrationState.Ok, account.getState());
        assertEquals("700001", account.getIdentityAddress().getUsername());
        // The "SipRegister" preference follows the account's registration: "true" while
        // registered, "false" once the account is removed, and "true" again when it is added back.
        AppHost.waitFor(() -> "true".equals(prefs.getAccountDetails().get("SipRegister")));
        AppHost.waitFor(() -> "Registered".contentEquals(((TextView) registered.findViewById(R.id.status)).getText()));
        CoreHolder.getCore().clearProxyConfig();
        AppHost.waitFor(() -> "false".equals(prefs.getAccountDetails().get("SipRegister")));
        CoreHolder.getCore().addProxyConfig(account);
        AppHost.waitFor(() -> "true".equals(prefs.getAccountDetails().get("SipRegister")));
    }

    @Test
    public void voucherCreditsOnceThenIsSpent() {
        // This test signs in as a different account instead of the default one from the setup.
        AppHost.stopServices();
        AppHost.signIn("700003", "880", "1711223344");
        TestActivity screen = recharge();
        EditText voucher = screen.findViewById(R.id.voucher);
        voucher.setText("111122223333");
        screen.findViewById(R.id.register).performClick();
        // A progress dialog shows while the voucher request runs, so the test waits until a
        // different dialog is the latest.
        AppHost.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog credited = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.amount_credited), shadowOf(credited).getMessage().toString());
        screen = recharge();
        ((EditText) screen.findViewById(R.id.voucher)).setText("111122223333");
        screen.findViewById(R.id.register).performClick();
        // The second wait also requires a dialog other than the credited one, because that dialog
        // stays the latest until the new answer arrives.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != credited && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog spent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.pin_already_used), shadowOf(spent).getMessage().toString());
        clickPositive(spent);
        // Confirming the spent-voucher dialog clears the static voucher field, which the test
        // reads from the class.
        assertEquals("", TestActivity.voucherField.getText().toString());
    }

    @Test
    public void voucherIsSentOverTlsWhenTheSwitchAddressHasNoScheme() {
        AppHost.stopServices();
        AppHost.signIn("700003", "880", "1711223344");
        // Everything in this block runs under AppHost.switchWithoutScheme; the test then checks
        // that the voucher is still credited.
        AppHost.switchWithoutScheme(() -> {
            TestActivity screen = recharge();
            ((EditText) screen.findViewById(R.id.voucher)).setText("444455556666");
            screen.findViewById(R.id.register).performClick();
            AppHost.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        });
        assertEquals(app.getString(R.string.amount_credited), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void badOrEmptyVoucherCodeIsRefused() {
        TestActivity screen = recharge();
        EditText voucher = screen.findViewById(R.id.voucher);
        // An empty field is refused with an error set on the field itself; a code the backend does
        // not know ends in the invalid_voucher_code message.
        screen.findViewById(R.id.register).performClick();
        assertEquals("please enter the vouchercode!", voucher.getError());
        voucher.setText("999900001111");
        screen.findViewById(R.id.register).performClick();
        AppHost.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertEquals(app.getString(R.string.invalid_voucher_code), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void signOutStopsTheServiceAndReturnsToSignIn() {
        TestActivity screen = recharge();
        screen.findViewById(R.id.signup).performClick();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        // Signing out must open Screen1, empty the saved "CountryCode", stop LinphoneService and
        // finish the screen.
        assertEquals(Screen1.class.getName(), AppHost.nextStarted(screen));
        assertEquals("", prefs.getAccountDetails().get("CountryCode"));
        assertEquals(LinphoneService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitFromRegistrationClosesTheApp() {
        // The "hide" extra is set to "true". The activity started during setup is taken off the
        // queue, so later checks see only what back and exit do.
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("hide", "true")).setup().get();
        shadowOf(screen).getNextStartedActivity();
        // Back opens a confirmation dialog, and its positive button stops LinphoneService and
        // finishes the screen.
        screen.onBackPressed();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LinphoneService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backAndNoInternetDialogs() {
        TestActivity screen = recharge();
        screen.findViewById(R.id.back).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialerActivity.class.getName(), back.getComponent().getClassName());
        // After AppHost.disconnect, a newly created screen shows the no-internet dialog straight
        // away, and confirming it swaps the content for the static message layout.
        AppHost.disconnect();
        recharge();
        AlertDialog noInternet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please connect to Internet and try again", shadowOf(noInternet).getMessage());
        clickPositive(noInternet);
        assertEquals(View.VISIBLE, TestActivity.messageLayout.getVisibility());
        assertEquals(View.GONE, TestActivity.contentLayout.getVisibility());
        assertEquals("Please try after getting internet!", TestActivity.messageText.getText().toString());
    }
}
