/*
 * Click handler that asks for signup confirmation in a dialog that cannot be dismissed. "Yes" goes
 * to SignupConfirmListener and "No" goes to CancelDialogListener; both receive this listener so
 * they can reach the activity.
 */
package org.linphone.assistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

class SignupClickListener implements View.OnClickListener {
    final TestActivity activity;

    SignupClickListener(TestActivity activity) {
        this.activity = activity;
    }
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Do you really want to signup ?");
        builder.setCancelable(false).setPositiveButton("Yes", new SignupConfirmListener(this))
                .setNegativeButton("No", new CancelDialogListener(this));
        AlertDialog alert11 = builder.create();
        alert11.show();
        // The buttons exist only after show, so they are fetched afterwards to turn off their
        // all-caps labels.
        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        pbutton.setAllCaps(false);
        nbutton.setAllCaps(false);
    }
}
