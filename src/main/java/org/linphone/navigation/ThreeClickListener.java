/*
 * Dial pad handler that adds the digit 3 to the dialer's input through insertText on each click.
 */
package org.linphone.navigation;

import android.view.View;

class ThreeClickListener implements View.OnClickListener {
    final DialerFragment dialer;

    ThreeClickListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
        this.dialer.insertText("3");
    }
}
