/*
 * Transfers the current call to the address typed in the dialer, then clears DialerFragment's
 * static transferMode flag. If there is no current call, it does nothing.
 */
package org.linphone.navigation;

import android.view.View;

import org.linphone.CoreHolder;
import org.linphone.core.Core;

class TransferClickListener implements View.OnClickListener {
    final DialerFragment dialer;

    TransferClickListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
        Core core = CoreHolder.getCore();
        // getCore is used without a null check, so a Core must exist whenever this button can be
        // clicked.
        if (core.getCurrentCall() != null) {
            core.transferCall(core.getCurrentCall(), this.dialer.addressField.getText().toString());
            DialerFragment.transferMode = false;
        }
    }
}
