/*
 * Each click of the view it is set on inserts "2" into the dialer fragment through insertText.
 */
package org.linphone.navigation;

import android.view.View;

class DialpadKey2Listener implements View.OnClickListener {
    final DialerFragment dialer;

    DialpadKey2Listener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
        this.dialer.insertText("2");
    }
}
