/*
 * Clears the shared voucher field when the recharge error dialog's button is pressed, so a new
 * code can be typed.
 */
package org.linphone.assistant;

import android.content.DialogInterface;

class TestActivityDialogClickListener implements DialogInterface.OnClickListener {
    final TestActivity activity;

    TestActivityDialogClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TestActivity.voucherField.setText("");

    }
}
