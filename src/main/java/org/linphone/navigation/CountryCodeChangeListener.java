/*
 * When the chosen country changes, the error on the mobile field is cleared and the conditions
 * text is shown only when the code is 971. For any other code it is set to GONE, so it also takes
 * no space in the layout.
 */
package org.linphone.navigation;

import android.view.View;

import com.hbb20.CountryCodePicker;

class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {
    final Screen1 screen;
    CountryCodeChangeListener(Screen1 screen) {
        this.screen = screen;
    }

    @Override
    public void onCountrySelected() {
        screen.mobileEditText.setError(null);
        if (screen.countryCodePicker.getSelectedCountryCode().equalsIgnoreCase("971")) {
            screen.conditionText.setVisibility(View.VISIBLE);
        } else {
            screen.conditionText.setVisibility(View.GONE);
        }
    }

}
