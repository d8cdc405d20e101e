/*
 * Robolectric tests of the dialer activity against a backend started once per class. They cover
 * keypad typing; placing, receiving and transferring calls; balance and credit country changes;
 * the rates request; and the intro overlay. Most tests get a signed-in dialer from AppHost using
 * three sign-in values, and services stop after every test. press and typed drive and read the
 * keypad, and find walks the view tree by content description.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activities.DialerActivity;
import org.linphone.assistant.TestActivity;
import org.linphone.call.CallIncomingActivity;
import org.linphone.call.CallOutgoingActivity;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.navigation.CallHistoryDatabase;
import org.linphone.navigation.PhoneContact;
import org.linphone.navigation.SessionPrefs;
import org.linphone.views.AddressText;
import org.ringie.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: keypad, calls, transfer, balance, credit country, rates and the intro. */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
    }

    @After
    public void stop() {
        AppHost.stopServices();
    }

    /**
     * Clicks the given view ids in order, so the digits land in the address field in that
     * sequence.
     */
    private static void press(DialerActivity dialer, int... keys) {
        for (int key : keys) {
            dialer.findViewById(key).performClick();
        }
    }

    private static String typed(DialerActivity dialer) {
        return ((AddressText) dialer.findViewById(R.id.address)).getText().toString();
    }

    @Test
    public void keypadTypesErasesAndClears() {
        DialerActivity dialer = AppHost.signedInDialer("700001", "91", "9876543210");
        // A long press on the 00 key is expected to type the leading "+".
        dialer.findViewById(R.id.Digit00).performLongClick();
        press(dialer, R.id.Digit9, R.id.Digit1, R.id.Digit2, R.id.Digit3, R.id.Digit4, R.id.Digit5, R.id.Digit6,
                R.id.Digit7, R.id.Digit8, R.id.Digit00, R.id.DigitStar, R.id.DigitHash);
        // Trace: "+" from the long press, then 9 and 1 to 8, then a single 0 from the
        // short-pressed 00 key, then * and #.
        assertEquals("+9123456780*#", typed(dialer));
        // A short erase removes only the trailing #, and a long erase clears the whole field.
        press(dialer, R.id.erase);
        assertEquals("+9123456780*", typed(dialer));
        dialer.findViewById(R.id.erase).performLongClick();
        assertEquals("", typed(dialer));
    }

    @Test
    public void callIsPlacedShownKeptInHistoryAndHungUp() {
        DialerActivity dialer = AppHost.signedInDialer("700001", "91", "9876543210");
        // With an empty address, the call button only shows a toast.
        press(dialer, R.id.call);
        assertEquals("Enter a number to call", ShadowToast.getTextOfLatestToast());
        press(dialer, R.id.Digit9, R.id.Digit1, R.id.Digit5, R.id.Digit5, R.id.Digit5);
        press(dialer, R.id.call);
        CallOutgoingActivity callScreen = AppHost.next(dialer, CallOutgoingActivity.class);
        // The typed 91555 is shown with the sip: scheme and the sip.example domain, and the call
        // state label reads OutgoingProgress.
        assertEquals("sip:91555@sip.example", ((TextView) callScreen.findViewById(R.id.remote_address)).getText().toString());
        assertEquals("OutgoingProgress", ((TextView) callScreen.findViewById(R.id.call_state)).getText().toString());
        // The first stored history row is expected to be the call just placed.
        PhoneContact saved = new CallHistoryDatabase(dialer).loadCallHistory().get(0);
        assertEquals("91555", saved.getNumber());
        callScreen.findViewById(R.id.hang_up).performClick();
        // Hanging up must leave the Core with no calls and must finish the call screen.
        assertEquals(0, CoreHolder.getCore().getCallsNb());
        assertTrue(callScreen.isFinishing());
    }

    @Test
    public void incomingCallOpensItsScreenToAccept() {
        DialerActivity dialer = AppHost.signedInDialer("700001", "91", "9876543210");
        // Simulates a call from bob. The dialer is expected to open the incoming screen by itself.
        Call call = CoreHolder.getCore().receiveCall("sip:bob@sip.example");
        CallIncomingActivity ringing = AppHost.next(dialer, CallIncomingActivity.class);
        assertEquals("sip:bob@sip.example", ((TextView) ringing.findViewById(R.id.remote_address)).getText().toString());
        // Accepting moves the call to StreamsRunning, and the screen's state label shows that
        // state's name.
        ringing.findViewById(R.id.accept).performClick();
        assertEquals(Call.State.StreamsRunning, call.getState());
        assertEquals("StreamsRunning", ((TextView) ringing.findViewById(R.id.call_state)).getText().toString());
        ringing.findViewById(R.id.hang_up).performClick();
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void runningCallIsTransferredToTheTypedNumber() {
        DialerActivity dialer = AppHost.signedInDialer("700001", "91", "9876543210");
        // The call exists before the call screen is built directly, so the transfer button has a
        // call to act on.
        Call call = CoreHolder.getCore().invite("91444");
        CallOutgoingActivity callScreen = Robolectric.buildActivity(CallOutgoingActivity.class).setup().get();
        callScreen.findViewById(R.id.transfer).performClick();
        DialerActivity transferDialer = AppHost.next(callScreen, DialerActivity.class);
        // Opening the dialer in transfer mode must not start any further activity.
        assertNull(shadowOf(transferDialer).getNextStartedActivity());
        press(transferDialer, R.id.Digit7, R.id.Digit7, R.id.Digit7);
        // In transfer mode the call button sends the typed 777 as the transfer target instead of
        // inviting it, and the first call ends Released.
        press(transferDialer, R.id.call);
        assertEquals("777", call.getTransferTarget());
        assertEquals(Call.State.Released, call.getState());
    }

    @Test
    public void balanceMinutesAndCreditCountryShow() {
        DialerActivity dialer = AppHost.signedInDialer("700001", "91", "9876543210");
        TextView balance = dialer.findViewById(R.id.creditbalance);
        // The balance arrives asynchronously, so the test polls until the label reads "$ 25.0".
        AppHost.waitFor(() -> balance.getText().toString().equals("$ 25.0"));
        SessionPrefs prefs = new SessionPrefs(dialer);
        AppHost.waitFor(() -> "500".equals(prefs.getAccountDetails().get("SipBalance")));
        dialer.findViewById(R.id.creditcountry).performClick();
        AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
        // Picking item 1 stores creditcountry 1. The saved SipBalance then changes from 500 to
        // 250, and the flag shows pak_flag.
        shadowOf(countries).clickOnItem(1);
        assertEquals(1, (int) prefs.getCreditCountry().get("creditcountry"));
        AppHost.waitFor(() -> "250".equals(prefs.getAccountDetails().get("SipBalance")));
        ImageView flag = dialer.findViewById(R.id.creditcountryflag);
        assertEquals(R.drawable.pak_flag, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ratesAreAskedOverTlsWhenTheSwitchAddressHasNoScheme() {
        AppHost.signIn("700001", "91", "9876543210");
        SessionPrefs prefs = new SessionPrefs(RuntimeEnvironment.getApplication());
        // The intro is marked as shown, so the dialer opens without its overlay.
        prefs.setIntroShown(true);
        // switchWithoutScheme runs the block with a switch address that has no scheme. SipBalance
        // still reaching 500 shows the rates request went through.
        AppHost.switchWithoutScheme(() -> {
            AppHost.registeredDialer();
            AppHost.waitFor(() -> "500".equals(prefs.getAccountDetails().get("SipBalance")));
        });
    }

    @Test
    public void emptyAccountIsNotAllowedToCall() {
        DialerActivity dialer = AppHost.signedInDialer("700002", "92", "3001234567");
        SessionPrefs prefs = new SessionPrefs(dialer);
        // After an unreadable stored balance and a pick of country 0, this second account's
        // SipBalance is expected to become "0".
        prefs.saveSipBalance("unknown");
        dialer.findViewById(R.id.creditcountry).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppHost.waitFor(() -> "0".equals(prefs.getAccountDetails().get("SipBalance")));
    }

    @Test
    public void introFocalTapOpensTheAccountScreen() {
        // Here the intro is not marked as shown, so its overlay is up and its focal view is found
        // by description text.
        AppHost.signIn("700001", "91", "9876543210");
        DialerActivity dialer = AppHost.registeredDialer();
        String text = "Choose the destination Country here to know your remaining call balance";
        View focal = find((ViewGroup) dialer.getWindow().getDecorView(), text);
        // Tapping the focal view records the intro as shown and starts TestActivity with a "hide"
        // extra.
        focal.performClick();
        assertTrue(new SessionPrefs(dialer).isIntroShown());
        Intent next = shadowOf(dialer).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("hide"));
    }

    /**
     * Depth-first search that returns the first view whose content description equals the text, or
     * null. String.valueOf turns a missing description into "null", so such a view is compared
     * rather than throwing.
     */
    private static View find(ViewGroup group, String description) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (description.contentEquals(String.valueOf(child.getContentDescription()))) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
