package org.linphone.navigation;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener holder;

    DeleteConfirmListener(DeleteClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Deletes by the item's dateTime string, then rebuilds the list.
        // Does nothing if no database exists yet.
        if(CallHistoryFragment.callLogManager != null) {
            CallHistoryFragment.callLogManager.deleteCallHistory(holder.item.getDateTime());
            CallHistoryFragment.loadCallHistory();
        }
    }
}
