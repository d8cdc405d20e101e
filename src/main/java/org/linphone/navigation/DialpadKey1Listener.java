/*
 * Each click of the view it is set on inserts "1" into the dialer fragment through insertText.
 */
package org.linphone.navigation;

import android.view.View;

class DialpadKey1Listener implements View.OnClickListener {
    final DialerFragment dialer;

    DialpadKey1Listener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
        this.dialer.insertText("1");
    }
}
