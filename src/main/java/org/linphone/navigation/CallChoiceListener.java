/*
 * Handles a choice in the country dialog. Positions 0, 1 and 2 each close the choice dialog and
 * the fragment's country dialog, hide the keyboard, save the position as the credit country and
 * fetch rates again. Any other position does nothing.
 */
package org.linphone.navigation;

import android.content.DialogInterface;

class CallChoiceListener implements DialogInterface.OnClickListener {
    final DialerFragment dialer;

    CallChoiceListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The clicked position is saved unchanged as the credit country, so the order of the
        // dialog items decides which stored index each entry means.
        switch (i) {
            case 0:
                this.dialer.countryDialogShown = false;
                dialogInterface.dismiss();
                dialogInterface.cancel();
                this.dialer.countryDialog.dismiss();
                this.dialer.hideKeyboard();
                // The value is written with putInt and committed at once, and
                // SessionPrefs.getCreditCountry reads it back later.
                this.dialer.prefs.setCreditCountry(0);
                this.dialer.fetchRates(true);
                return;
            case 1:
                this.dialer.countryDialogShown = false;
                dialogInterface.dismiss();
                dialogInterface.cancel();
                this.dialer.countryDialog.dismiss();
                this.dialer.hideKeyboard();
                this.dialer.prefs.setCreditCountry(1);
                this.dialer.fetchRates(true);
                return;
            case 2:
                this.dialer.countryDialogShown = false;
                dialogInterface.dismiss();
                dialogInterface.cancel();
                this.dialer.countryDialog.dismiss();
                this.dialer.hideKeyboard();
                this.dialer.prefs.setCreditCountry(2);
                this.dialer.fetchRates(true);
                return;
            default:
                return;
        }
    }
}
