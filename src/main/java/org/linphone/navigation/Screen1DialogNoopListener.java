/*
 * Dialog button handler with an empty body. Pressing the button only closes the dialog, which
 * AlertDialog does by default.
 */
package org.linphone.navigation;

import android.content.DialogInterface;

class Screen1DialogNoopListener implements DialogInterface.OnClickListener {
    final Screen1 screen;
    Screen1DialogNoopListener(Screen1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
