/*
 * Long-press handler that inserts a plus sign into the dialer. It returns true, which consumes the
 * event so no normal click follows.
 */
package org.linphone.navigation;

import android.view.View;

class PlusLongClickListener implements View.OnLongClickListener {
    final DialerFragment dialer;

    PlusLongClickListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public boolean onLongClick(View view) {
        this.dialer.insertText("+");
        return true;
    }
}
