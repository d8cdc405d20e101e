/*
 * Dialog button handler for a credited voucher: it resets the voucher field and returns to the
 * dialer screen.
 */
package org.linphone.assistant;

import android.content.DialogInterface;
import android.content.Intent;

import org.linphone.activities.DialerActivity;

/**
 * After a credited voucher, clears the code and goes back to the main screen, which fetches the
 * new balance.
 */
class VoucherSuccessListener implements DialogInterface.OnClickListener {
    final TestActivity activity;

    VoucherSuccessListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // voucherField is static on TestActivity, so the clear holds for whichever instance shows
        // the field next.
        TestActivity.voucherField.setText("");
        Intent intent = new Intent(activity, DialerActivity.class);
        // With CLEAR_TOP, a DialerActivity already in the task is brought back and the screens
        // above it close, instead of a new dialer being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
