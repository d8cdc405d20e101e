/*
 * Follows one Core call on screen. onCreate picks it with findCall, which subclasses override,
 * wires hang up, accept and transfer, then registers a listener that sends state changes for that
 * call to showState. showState renders the state name, shows accept only while the call rings
 * here, and closes the screen once the call is over. onDestroy removes the listener again.
 */
package org.linphone.call;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.linphone.CoreHolder;
import org.linphone.activities.DialerActivity;
import org.linphone.activities.GenericActivity;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.ringie.R;

/**
 * Shows the call in progress, its remote address and state; hang up ends it, transfer hands it
 * to the dialer in transfer mode, and the screen closes when the call ends.
 */
public class CallOutgoingActivity extends GenericActivity {
    TextView stateText;
    Button acceptButton;
    Call call;
    private final CoreListenerStub listener = new CoreListenerStub() {
        @Override
        public void onCallStateChanged(Core core, Call changed, Call.State state, String message) {
            // Callbacks for other calls are ignored; the comparison is by reference against the
            // call picked in onCreate.
            if (changed == call) {
                showState();
            }
        }
    };

    /** The call this screen follows: the oldest one the Core has. */
    Call findCall(Core core) {
        // With no calls, null is returned and onCreate closes the screen at once.
        return core.getCallsNb() > 0 ? core.getCalls()[0] : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectedToLauncher) {
            return;
        }
        setContentView(R.layout.call);
        Core core = CoreHolder.getCore();
        call = findCall(core);
        // Without a call the screen has nothing to show, and returning early also skips adding the
        // listener.
        if (call == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.remote_address)).setText(call.getRemoteAddress().asStringUriOnly());
        stateText = findViewById(R.id.call_state);
        acceptButton = findViewById(R.id.accept);
        findViewById(R.id.hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.terminate();
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.accept();
            }
        });
        // The dialer in transfer mode sends this call on to the number typed there; PreviousActivity 1
        // keeps it on the keypad instead of opening this call's screen again.
        findViewById(R.id.transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CallOutgoingActivity.this, DialerActivity.class).putExtra("Transfer", true).putExtra("PreviousActivity", 1));
            }
        });
        // The listener is added only after stateText and acceptButton exist, because showState
        // uses both. The direct showState call then covers a state reached before the listener was
        // added.
        core.addListener(listener);
        showState();
    }

    void showState() {
        stateText.setText(call.getState().name());
        acceptButton.setVisibility(call.getState() == Call.State.IncomingReceived ? View.VISIBLE : View.GONE);
        // End, Released and Error all close the screen, so a failed call leaves the same way as a
        // hung-up one.
        if (call.getState() == Call.State.End || call.getState() == Call.State.Released || call.getState() == Call.State.Error) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.removeListener(listener);
        }
        super.onDestroy();
    }
}
