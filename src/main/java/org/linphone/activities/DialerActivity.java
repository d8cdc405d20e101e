/*
 * The main screen, built after GenericActivity's checks. A user with no default proxy config is
 * sent to TestActivity. Otherwise onCreate sets up the toolbar, reads the phone's contacts into
 * contactList and fills the pager with the dialer, contacts and call history fragments, each
 * behind a tab. While the screen is resumed, a DialerCallStateListener is attached to the Core.
 * refreshCallState opens the incoming call screen for a ringing call and refreshes the dialer's
 * buttons, and the options menu opens the other screens.
 */
package org.linphone.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.linphone.CoreHolder;
import org.linphone.assistant.AccountConnectionAssistantActivity;
import org.linphone.assistant.EchoCancellerCalibrationAssistantActivity;
import org.linphone.assistant.EmailAccountCreationAssistantActivity;
import org.linphone.assistant.PhoneAccountLinkingAssistantActivity;
import org.linphone.assistant.RemoteConfigurationAssistantActivity;
import org.linphone.assistant.TestActivity;
import org.linphone.call.CallIncomingActivity;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.navigation.CallHistoryFragment;
import org.linphone.navigation.ChangePinActivity;
import org.linphone.navigation.ContactItem;
import org.linphone.navigation.ContactsFragment;
import org.linphone.navigation.DialerFragment;
import org.ringie.R;

/**
 * The main screen: the credit toolbar, and the dialer, contacts and call history pages switched
 * by their tabs. Without a SIP account it hands over to the registration screen first.
 */
public class DialerActivity extends GenericActivity {
    /**
     * Order must match the pages array in onCreate, since tab i is labelled with entry i.
     */
    private static final String[] PAGE_TITLES = {"Dialer", "Contacts", "History"};
    /**
     * Filled once in onCreate, sorted by display name and without repeated items.
     */
    public ArrayList<ContactItem> contactList;
    ViewPager pager;
    private final DialerCallStateListener callStateListener = new DialerCallStateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When GenericActivity has set redirectedToLauncher, this screen builds nothing.
        if (redirectedToLauncher) {
            return;
        }
        // With no default proxy config, TestActivity opens with the extra hide set to "true", and
        // finish removes this screen so Back does not return to it.
        if (CoreHolder.getCore().getDefaultProxyConfig() == null) {
            startActivity(new Intent(this, TestActivity.class).putExtra("hide", "true"));
            finish();
            return;
        }
        setContentView(R.layout.activity_dialer);
        setSupportActionBar(findViewById(R.id.main_toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        contactList = readContacts();
        pager = findViewById(R.id.pager);
        LinearLayout tabs = findViewById(R.id.tabs);
        // Each fragment gets its own FrameLayout with a generated id inside the pager, and all
        // three are added in one transaction, committed after the loop.
        Fragment[] pages = {new DialerFragment(), new ContactsFragment(), new CallHistoryFragment()};
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            FrameLayout page = new FrameLayout(this);
            page.setId(View.generateViewId());
            pager.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            transaction.add(page.getId(), pages[i]);
            View tab = getLayoutInflater().inflate(R.layout.tabitem, tabs, false);
            ((TextView) tab.findViewById(R.id.name)).setText(PAGE_TITLES[i]);
            // A final copy of i for the click listener, so tab i moves the pager to page i.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives the three tabs equal shares of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        transaction.commit();
    }

    /** The phone's contacts with a number, as the contacts page lists them. */
    private ArrayList<ContactItem> readContacts() {
        ArrayList<ContactItem> contacts = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        // Phone rows come one per number, so a contact with two numbers gives two items. A null
        // cursor leaves the list empty, and try-with-resources closes the cursor.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Strips whitespace, then every '+', ',' and '-', so "+44 20-79" becomes "442079".
                String number = cursor.getString(1).replaceAll("\\s+", "").replaceAll("[+,-]", "");
                // A leading "00" is dropped too, so "0044207" and "+44207" both end as "44207".
                if (number.startsWith("00")) {
                    number = number.substring(2);
                }
                ContactItem item = new ContactItem();
                item.setName(cursor.getString(0));
                item.setNumber(number);
                item.setExtra(cursor.getString(2));
                item.setSelected(false);
                // contains uses ContactItem's equals, so that method decides which rows count as
                // repeats; the first one kept wins.
                if (!contacts.contains(item)) {
                    contacts.add(item);
                }
            }
        }
        return contacts;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached in onResume and removed in onPause, so call events reach this screen only while
        // it is in front.
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.addListener(callStateListener);
        }
    }

    @Override
    protected void onPause() {
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.removeListener(callStateListener);
        }
        super.onPause();
    }

    /** Opens the incoming call screen when a call rings, and brings the dialer's buttons up to date. */
    void refreshCallState() {
        // Only the first call found in IncomingReceived opens CallIncomingActivity; break stops a
        // second screen for another ringing call.
        for (Call call : CoreHolder.getCore().getCalls()) {
            if (call.getState() == Call.State.IncomingReceived) {
                startActivity(new Intent(this, CallIncomingActivity.class));
                break;
            }
        }
        // getInstance can return null, in which case the button update is skipped.
        DialerFragment dialer = DialerFragment.getInstance();
        if (dialer != null) {
            dialer.updateCallButtons(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each known menu id picks a screen class, opened by the single startActivity below;
        // unknown ids go to the superclass.
        Class<?> screen;
        if (id == R.id.menu_change_pin) {
            screen = ChangePinActivity.class;
        } else if (id == R.id.menu_about) {
            screen = AboutActivity.class;
        } else if (id == R.id.menu_account_connection) {
            screen = AccountConnectionAssistantActivity.class;
        } else if (id == R.id.menu_email_account) {
            screen = EmailAccountCreationAssistantActivity.class;
        } else if (id == R.id.menu_phone_linking) {
            screen = PhoneAccountLinkingAssistantActivity.class;
        } else if (id == R.id.menu_remote_configuration) {
            screen = RemoteConfigurationAssistantActivity.class;
        } else if (id == R.id.menu_echo_calibration) {
            screen = EchoCancellerCalibrationAssistantActivity.class;
        } else {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
