/*
 * Each click of the view it is set on inserts "0" into the dialer fragment through insertText.
 */
package org.linphone.navigation;

import android.view.View;

class DialpadKey0Listener implements View.OnClickListener {
    final DialerFragment dialer;

    DialpadKey0Listener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
        this.dialer.insertText("0");
    }
}
