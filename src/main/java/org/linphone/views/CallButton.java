/*
 * Places an outgoing call from the text of an AddressText. onClick trims that text, invites it
 * through the shared Core, saves a call history row and then starts the outgoing call activity.
 * setAddressWidget must be called before any click takes the default path, because onClick reads
 * the widget without a null check.
 */
package org.linphone.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import org.linphone.CoreHolder;
import org.linphone.call.CallOutgoingActivity;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.navigation.CallHistoryDatabase;
import org.linphone.navigation.PhoneContact;

/**
 * Calls the number of its address field through the Core, keeps the call in the call history
 * and opens the outgoing call screen. An external click listener, while set, takes the click
 * instead (the dialer's transfer mode).
 */
public class CallButton extends ImageView implements View.OnClickListener {
    private AddressText addressWidget;
    private View.OnClickListener externalClickListener;

    public CallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setAddressWidget(AddressText addressWidget) {
        this.addressWidget = addressWidget;
    }

    public void setExternalClickListener(View.OnClickListener listener) {
        externalClickListener = listener;
    }

    public void clearExternalClickListener() {
        externalClickListener = null;
    }

    @Override
    public void onClick(View v) {
        // A set external listener replaces the whole call path, so no number check, invite or
        // history row happens.
        if (externalClickListener != null) {
            externalClickListener.onClick(v);
            return;
        }
        String number = addressWidget.getText().toString().trim();
        // The number is trimmed first, so input of only spaces counts as empty and is refused
        // before any Core work.
        if (number.isEmpty()) {
            Toast.makeText(getContext(), "Enter a number to call", Toast.LENGTH_SHORT).show();
            return;
        }
        Core core = CoreHolder.getCore();
        // A missing Core and a failed invite both leave call null and get the same toast, so
        // neither writes a history row.
        Call call = core == null ? null : core.invite(number);
        if (call == null) {
            Toast.makeText(getContext(), "Not registered: the call cannot be placed", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no displayed name or picture, the row falls back to the number itself and to the
        // literal "nil". The time is stored as epoch millisecond text.
        String name = addressWidget.getDisplayedName() == null ? number : addressWidget.getDisplayedName();
        String picture = addressWidget.getPictureUri() == null ? "nil" : addressWidget.getPictureUri().toString();
        // The history row is saved only after invite returned a call, and before the outgoing
        // screen opens.
        new CallHistoryDatabase(getContext()).saveCallHistory(new PhoneContact(name, String.valueOf(System.currentTimeMillis()), number, picture));
        getContext().startActivity(new Intent(getContext(), CallOutgoingActivity.class));
    }
}
