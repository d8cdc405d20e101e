/*
 * Validates the mobile number and then calls checkUser on the screen. The number must be
 * non-blank, and when the country code is 971 its trimmed form must have exactly 9 characters with
 * no leading 0. Any other country accepts any non-blank text.
 */
package org.linphone.navigation;

import android.view.View;

class MobileNumberSubmitListener implements View.OnClickListener {
    final Screen1 screen;
    MobileNumberSubmitListener(Screen1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.mobileEditText.getText().toString().trim().length() == 0) {
            screen.mobileEditText.setError("Enter mobile number!");
        } else {
            if (screen.countryCodePicker.getSelectedCountryCode().equalsIgnoreCase("971")) {
                // Example: " 551234567 " is trimmed to 9 characters and passes; "055123456" is
                // rejected for its leading 0.
                if (screen.mobileEditText.getText().toString().trim().length() == 9 && !screen.mobileEditText.getText().toString().trim().startsWith("0")) {
                    screen.mobileEditText.setError(null);
                    screen.checkUser();
                } else {
                    screen.mobileEditText.setError("Enter a valid mobile number!");
                }
            } else {
                screen.mobileEditText.setError(null);
                screen.checkUser();
            }
        }
    }

}
