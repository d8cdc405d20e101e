/*
 * Each click of the view it is set on inserts "3" into the dialer fragment through insertText.
 */
package org.linphone.navigation;

import android.view.View;

class DialpadKey3Listener implements View.OnClickListener {
    final DialerFragment dialer;

    DialpadKey3Listener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
        this.dialer.insertText("3");
    }
}
