/*
 * Robolectric tests of the contacts and call history pages of the main screen, run against a
 * backend started once per class. Before each test three contacts are installed and a signed-in
 * dialer is built; services stop after each test. page reads the pager's children by index. Child
 * 1 holds the contacts list, child 2 the call history, and child 0 is expected to be visible after
 * a contact is picked.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activities.DialerActivity;
import org.linphone.call.CallOutgoingActivity;
import org.linphone.navigation.CallHistoryFragment;
import org.linphone.navigation.ContactItem;
import org.linphone.navigation.PhoneContact;
import org.linphone.views.AddressText;
import org.ringie.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The contacts and call history pages of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAndHistoryTest {
    private DialerActivity dialer;

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
    }

    @Before
    public void open() {
        // Names alternate with numbers in mixed formats. The second listed number, "919845022222",
        // equals Bob's "0091-98450-22222" with its separators and leading 00 removed.
        PhoneContacts.install("Alice Martin", "+91 98450 11111", "Bob Stone", "0091-98450-22222", "Carol Diaz", "447700900333");
        dialer = AppHost.signedInDialer("700001", "91", "9876543210");
    }

    @After
    public void stop() {
        AppHost.stopServices();
    }

    private ViewGroup page(int index) {
        return (ViewGroup) ((ViewPager) dialer.findViewById(R.id.pager)).getChildAt(index);
    }

    @Test
    public void contactsAreListedSearchedAndPickedToDial() {
        ListView list = page(1).findViewById(R.id.contacts_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Alice Martin", ((ContactItem) list.getAdapter().getItem(0)).getName());
        assertEquals("919845022222", ((ContactItem) list.getAdapter().getItem(1)).getNumber());
        ((EditText) page(1).findViewById(R.id.key)).setText("car");
        assertEquals(1, list.getAdapter().getCount());
        // A filter must leave its contacts query closed; lastQuery holds the most recent one.
        assertTrue(PhoneContacts.lastQuery.isClosed());
        // "car" leaves only Carol. Tapping her row puts her number into the keypad address field
        // and shows child 0.
        list.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, page(0).getVisibility());
        assertEquals("447700900333", ((AddressText) dialer.findViewById(R.id.address)).getText().toString());
        ((EditText) page(1).findViewById(R.id.key)).setText("");
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) page(1).findViewById(R.id.key)).setText("zzz");
        TextView empty = page(1).findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No search result!", empty.getText().toString());
        ((EditText) page(1).findViewById(R.id.key)).setText("");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
    }

    /**
     * Dials through the call button and hangs up on the outgoing screen, so each use is expected
     * to add one history row.
     */
    private void call(String number) {
        ((AddressText) dialer.findViewById(R.id.address)).setText(number);
        dialer.findViewById(R.id.call).performClick();
        AppHost.next(dialer, CallOutgoingActivity.class).findViewById(R.id.hang_up).performClick();
    }

    @Test
    public void historyListsCallsNewestFirstRedialsAndDeletes() throws InterruptedException {
        TextView empty = page(2).findViewById(R.id.empty);
        assertEquals("No call history!", empty.getText().toString());
        call("91111");
        // The 5 ms pause keeps the two calls' millisecond timestamps apart, so newest-first order
        // is decided and 91222 must be row 0.
        Thread.sleep(5);
        call("91222");
        // The history is reloaded before the adapter is read, so both calls are listed.
        CallHistoryFragment.loadCallHistory();
        ListView list = page(2).findViewById(R.id.contacts_list);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("91222", ((PhoneContact) rows.getItem(0)).getNumber());
        // Position 1 is the older call, 91111; tapping it copies the number into the address
        // field.
        list.performItemClick(null, 1, 1);
        assertEquals("91111", ((AddressText) dialer.findViewById(R.id.address)).getText().toString());
        // Each round deletes the top row through its confirm dialog and then reads the adapter
        // again, so the next round clicks a row of the current list.
        for (int left = 2; left > 0; left--) {
            rows.getView(0, null, list).findViewById(R.id.del).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Do you want to delete this item?", shadowOf(confirm).getTitle());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The test polls for the dialog to close instead of asserting at once; only then is
            // the adapter read.
            AppHost.waitFor(() -> !confirm.isShowing());
            rows = list.getAdapter();
        }
        // With both rows deleted, the list is hidden and the empty text is shown in its place.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
