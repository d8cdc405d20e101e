/*
 * Reuses the outgoing call screen and changes only which call it follows.
 */
package org.linphone.call;

import org.linphone.core.Call;
import org.linphone.core.Core;

/**
 * The call screen for a call that rings here: it follows the incoming call and offers to accept
 * it as well as to hang up.
 */
public class CallIncomingActivity extends CallOutgoingActivity {
    @Override
    Call findCall(Core core) {
        // The first call in IncomingReceived state wins. If none is found, null is returned and
        // the parent's onCreate closes the screen.
        for (Call candidate : core.getCalls()) {
            if (candidate.getState() == Call.State.IncomingReceived) {
                return candidate;
            }
        }
        return null;
    }
}
