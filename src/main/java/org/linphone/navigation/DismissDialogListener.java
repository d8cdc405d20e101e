/*
 * Click handler that closes the popup dialog of the Screen1 reached through the given
 * CheckUserTask.
 */
package org.linphone.navigation;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final Screen1.CheckUserTask owner;

    DismissDialogListener(Screen1.CheckUserTask checkUserTask) {
        this.owner = checkUserTask;
    }

    public void onClick(View view) {
        this.owner.screen.popupDialog.dismiss();
    }
}
