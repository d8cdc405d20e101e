/*
 * Asks before deleting a call-history row: a click shows a non-cancelable dialog in the adapter's
 * context, where "Yes" goes to DeleteConfirmListener with this listener's item and "No" goes to
 * DialogCancelListener, which only closes it.
 */
package org.linphone.navigation;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final CallHistoryFragment.CallHistoryAdapter adapter;
    final PhoneContact item;

    DeleteClickListener(CallHistoryFragment.CallHistoryAdapter adapter, PhoneContact item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("Do you want to delete this item?");
        builder.setCancelable(false).setPositiveButton("Yes", new DeleteConfirmListener(this)).setNegativeButton("No", new DialogCancelListener(this));

        AlertDialog alert = builder.create();
        alert.show();
    }
}
