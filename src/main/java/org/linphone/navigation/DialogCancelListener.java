/*
 * Closes the delete confirmation dialog when "No" is chosen, leaving the row and the database
 * untouched.
 */
package org.linphone.navigation;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener holder;

    DialogCancelListener(DeleteClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
