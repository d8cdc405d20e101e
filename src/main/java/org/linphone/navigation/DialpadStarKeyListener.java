/*
 * Dialpad button handler: each click appends "*" to the dialer input through
 * DialerFragment.insertText.
 */
package org.linphone.navigation;

import android.view.View;

class DialpadStarKeyListener implements View.OnClickListener {
    final DialerFragment fragment;
    DialpadStarKeyListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.insertText("*");
    }

}
