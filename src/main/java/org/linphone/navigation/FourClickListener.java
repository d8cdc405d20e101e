/*
 * Dial pad handler that adds the digit 4 to the dialer's input through insertText on each click.
 */
package org.linphone.navigation;

import android.view.View;

class FourClickListener implements View.OnClickListener {
    final DialerFragment dialer;

    FourClickListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
        this.dialer.insertText("4");
    }
}
