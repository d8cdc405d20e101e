/*
 * Dialpad button handler: each click appends "5" to the dialer input through
 * DialerFragment.insertText.
 */
package org.linphone.navigation;

import android.view.View;

class DialpadKey5Listener implements View.OnClickListener {
    final DialerFragment fragment;
    DialpadKey5Listener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.insertText("5");
    }

}
