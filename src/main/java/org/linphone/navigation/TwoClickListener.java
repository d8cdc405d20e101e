/*
 * Dial pad handler that adds the digit 2 to the dialer's input through insertText on each click.
 */
package org.linphone.navigation;

import android.view.View;

class TwoClickListener implements View.OnClickListener {
    final DialerFragment dialer;

    TwoClickListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
        this.dialer.insertText("2");
    }
}
