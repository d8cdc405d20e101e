/*
 * Dial pad handler that adds the digit 1 to the dialer's input through insertText on each click.
 */
package org.linphone.navigation;

import android.view.View;

class OneClickListener implements View.OnClickListener {
    final DialerFragment dialer;

    OneClickListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
        this.dialer.insertText("1");
    }
}
