/*
 * Click handler that closes the AlertDialog it was built with. The Screen1 reference is stored but
 * not read in onClick.
 */
package org.linphone.navigation;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final Screen1 screen;
    final AlertDialog dialog;
    DialogDismissClickListener(Screen1 screen, AlertDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
