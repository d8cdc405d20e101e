/*
 * Stores the tapped list position (0, 1 or 2) as the credit country in the dialer fragment's
 * prefs, asks the fragment to fetch rates again, then closes the fragment's country popup.
 */
package org.linphone.navigation;

import android.view.View;
import android.widget.AdapterView;

class ChoiceClickListener implements AdapterView.OnItemClickListener {
    final DialerFragment fragment;

    ChoiceClickListener(DialerFragment dialerFragment) {
        this.fragment = dialerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int choice, long id) {
        // Any other position skips the save and the fetch but still reaches the dismiss below.
        switch (choice) {
            case 0:
                this.fragment.prefs.setCreditCountry(0);
                this.fragment.fetchRates(true);
                break;
            case 1:
                this.fragment.prefs.setCreditCountry(1);
                this.fragment.fetchRates(true);
                break;
            case 2:
                this.fragment.prefs.setCreditCountry(2);
                this.fragment.fetchRates(true);
                break;
        }
        this.fragment.countryPopup.dismiss();
    }
}
