/*
 * Reports log-collection uploads back to the about screen. It shows the progress dialog while an
 * upload runs. When the upload ends, delivered or not, it clears the in-progress flag and closes
 * the dialog. On delivery the returned URL is copied to the clipboard and a toast says so.
 */
package org.linphone.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.ringie.R;

class LogUploadStateListener extends CoreListenerStub {
    final AboutActivity activity;

    LogUploadStateListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogCollectionUploadStateChanged(Core core, Core.LogCollectionUploadState state, String url) {
        if (state == Core.LogCollectionUploadState.InProgress) {
            activity.showLogUploadProgress();
        } else if (state == Core.LogCollectionUploadState.Delivered || state == Core.LogCollectionUploadState.NotDelivered) {
            activity.logUploadInProgress = false;
            // Guarded because the dialog field can be null when no progress dialog was shown.
            if (activity.uploadProgressDialog != null) activity.uploadProgressDialog.dismiss();
            if (state == Core.LogCollectionUploadState.Delivered) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Logs url", url));
                Toast.makeText(activity, activity.getString(R.string.logs_url_copied_to_clipboard), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLogCollectionUploadProgressIndication(Core core, int offset, int total) {
    }
}
