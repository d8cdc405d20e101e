/*
 * Dialpad button handler: each click appends "7" to the dialer input through
 * DialerFragment.insertText.
 */
package org.linphone.navigation;

import android.view.View;

class DialpadKey7Listener implements View.OnClickListener {
    final DialerFragment fragment;
    DialpadKey7Listener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.insertText("7");
    }

}
