/*
 * Dialpad button handler: each click appends "6" to the dialer input through
 * DialerFragment.insertText.
 */
package org.linphone.navigation;

import android.view.View;

class DialpadKey6Listener implements View.OnClickListener {
    final DialerFragment fragment;
    DialpadKey6Listener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.insertText("6");
    }

}
