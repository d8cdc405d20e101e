/*
 * Forwards every call state change from the core to the dialer activity; refreshCallState takes no
 * arguments, so the new state and its text are dropped here.
 */
package org.linphone.activities;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

class DialerCallStateListener extends CoreListenerStub {
    final DialerActivity activity;

    DialerCallStateListener(DialerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(Core core, Call call, Call.State state, String state_str) {
        activity.refreshCallState();
    }
}
