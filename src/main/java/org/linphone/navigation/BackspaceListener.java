/*
 * Click handler that holds a DialerFragment and, on any click, opens that fragment's country
 * dialog.
 */
package org.linphone.navigation;

import android.view.View;

class BackspaceListener implements View.OnClickListener {
    final DialerFragment dialer;

    BackspaceListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(View view) {
        this.dialer.showCountryDialog();
    }
}
