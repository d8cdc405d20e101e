/*
 * Checks a PIN and its confirmation typed into a dialog and stores the first PIN on the screen.
 * When both match, it checks the mobile number, requests an OTP and closes the dialog. Each failed
 * PIN check sets an error on one field and clears the other field's error, so only one PIN error
 * shows at a time, and the dialog stays open.
 */
package org.linphone.navigation;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

class PinConfirmListener implements View.OnClickListener {
    final Screen1 screen;
    final EditText pinEdit;

    final EditText confirmPinEdit;

    final TextInputLayout pinLayout;

    final TextInputLayout confirmPinLayout;

    final AlertDialog dialog;

    PinConfirmListener(Screen1 screen, EditText editText, EditText editText2, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, AlertDialog alertDialog) {
        this.screen = screen;
        this.pinEdit = editText;
        this.confirmPinEdit = editText2;
        this.pinLayout = textInputLayout;
        this.confirmPinLayout = textInputLayout2;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View dialogView) {
        // Saved before any check runs, so the screen keeps whatever was typed even when the checks
        // below fail.
        this.screen.pinNumber = this.pinEdit.getText().toString();
        String pin = this.pinEdit.getText().toString();
        String confirmPin = this.confirmPinEdit.getText().toString();

        // An empty PIN is checked first, then an empty confirmation, then equality; because
        // equalsIgnoreCase is used, letters that differ only in case count as a match.
        if (this.pinEdit.getText().toString().length() == 0) {
            this.pinLayout.setError("Enter PIN");
            this.confirmPinLayout.setError(null);
        } else if (this.confirmPinEdit.getText().toString().length() == 0) {
            this.confirmPinLayout.setError("Re-enter PIN");
            this.pinLayout.setError(null);
        } else if (pin.equalsIgnoreCase(confirmPin)) {
            // UAE numbers (971) must have 9 digits without a leading zero
            if (this.screen.countryCodePicker.getSelectedCountryCode().equalsIgnoreCase("971")) {
                // For example, 501234567 passes, while 0501234567 (ten digits) and 050123456
                // (leading zero) both set an error; the number is trimmed before both checks.
                if (this.screen.mobileEditText.getText().toString().trim().length() != 9 || this.screen.mobileEditText.getText().toString().trim().startsWith("0")) {
                    this.screen.mobileEditText.setError("Enter a valid mobile number!");
                } else {
                    this.screen.mobileEditText.setError(null);
                    this.screen.requestOtp(true);
                }
            } else {
                this.screen.mobileEditText.setError(null);
                this.screen.requestOtp(true);
            }
            // Runs once the PINs match, even if the mobile check failed and no OTP was requested.
            this.dialog.dismiss();
        } else {
            this.confirmPinLayout.setError("PIN mismatch found");
            this.pinLayout.setError(null);
        }
    }
}
