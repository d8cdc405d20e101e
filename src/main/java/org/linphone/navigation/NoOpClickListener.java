/*
 * Click handler that keeps a DialerFragment reference but does nothing when clicked.
 */
package org.linphone.navigation;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final DialerFragment dialer;

    NoOpClickListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
    }
}
