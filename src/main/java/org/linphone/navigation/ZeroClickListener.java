/*
 * Dial pad handler that adds the digit 0 to the dialer's input through insertText on each click.
 */
package org.linphone.navigation;

import android.view.View;

class ZeroClickListener implements View.OnClickListener {
    final DialerFragment dialer;

    ZeroClickListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
        this.dialer.insertText("0");
    }
}
