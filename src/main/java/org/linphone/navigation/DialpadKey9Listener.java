/*
 * Dialpad button handler: each click appends "9" to the dialer input through
 * DialerFragment.insertText.
 */
package org.linphone.navigation;

import android.view.View;

class DialpadKey9Listener implements View.OnClickListener {
    final DialerFragment fragment;
    DialpadKey9Listener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.insertText("9");
    }

}
