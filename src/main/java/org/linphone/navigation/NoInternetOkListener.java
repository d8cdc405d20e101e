/*
 * Dialog OK handler for the offer screen's no-network message: it dismisses the dialog and
 * finishes OfferActivity.
 */
package org.linphone.navigation;

import android.content.DialogInterface;

class NoInternetOkListener implements DialogInterface.OnClickListener {
    final OfferActivity activity;

    NoInternetOkListener(OfferActivity activity) {
        this.activity = activity;
    }

    /**
     * Without a network the offer cannot be shown, so the screen closes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
