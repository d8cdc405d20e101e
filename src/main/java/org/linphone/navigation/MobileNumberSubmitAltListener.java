/*
 * Validates the mobile number before opening the forgot-PIN popup through showForgotPopup. An
 * empty or blank number always gets an error. For country code 971 the trimmed number must be
 * exactly 9 characters long and must not start with 0. Any other country accepts any non-blank
 * entry.
 */
package org.linphone.navigation;

import android.view.View;

class MobileNumberSubmitAltListener implements View.OnClickListener {
    final Screen1 screen;

    MobileNumberSubmitAltListener(Screen1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.mobileEditText.getText().toString().trim().length() == 0) {
            screen.mobileEditText.setError("Enter mobile number!");
        } else {
            // Example: "501234567" passes. "0501234567" fails because it is 10 characters long and
            // starts with 0.
            if (screen.countryCodePicker.getSelectedCountryCode().equalsIgnoreCase("971")) {
                if (screen.mobileEditText.getText().toString().trim().length() == 9 && !screen.mobileEditText.getText().toString().trim().startsWith("0")) {
                    screen.mobileEditText.setError(null);
                    screen.showForgotPopup();
                } else {
                    screen.mobileEditText.setError("Enter a valid mobile number!");
                }
            } else {
                // For other countries no length or prefix check is made.
                screen.mobileEditText.setError(null);
                screen.showForgotPopup();
            }
        }
    }

}
