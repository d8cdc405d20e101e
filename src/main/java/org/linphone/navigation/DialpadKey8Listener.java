/*
 * Dialpad button handler: each click appends "8" to the dialer input through
 * DialerFragment.insertText.
 */
package org.linphone.navigation;

import android.view.View;

class DialpadKey8Listener implements View.OnClickListener {
    final DialerFragment fragment;
    DialpadKey8Listener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.insertText("8");
    }

}
