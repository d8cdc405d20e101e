/*
 * Reads the new and confirmed PIN from the reset dialog. Each empty field gets an error in turn:
 * new first, then confirm. When the two match, it calls screen.requestOtp(false) and closes the
 * dialog. On any error the dialog stays open for another try.
 */
package org.linphone.navigation;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

class PinConfirmClickListener implements View.OnClickListener {
    final Screen1 screen;
    final EditText newPinField;
    final EditText confirmPinField;
    final TextInputLayout newPinLayout;
    final TextInputLayout confirmPinLayout;
    final AlertDialog dialog;
    PinConfirmClickListener(Screen1 screen, EditText newPinField, EditText confirmPinField, TextInputLayout newPinLayout, TextInputLayout confirmPinLayout, AlertDialog dialog) {
        this.screen = screen;
        this.newPinField = newPinField;
        this.confirmPinField = confirmPinField;
        this.newPinLayout = newPinLayout;
        this.confirmPinLayout = confirmPinLayout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // This is written before any check, so every tap replaces screen.pinNumber, even one that
        // fails validation.
        screen.pinNumber = newPinField.getText().toString();
        String reTypePass = confirmPinField.getText().toString();
        if (newPinField.getText().toString().length() == 0) {
            newPinLayout.setError("Enter you New PIN");
            confirmPinLayout.setError(null);
        } else if (confirmPinField.getText().toString().length() == 0) {
            confirmPinLayout.setError("Re-enter PIN");
            newPinLayout.setError(null);
        } else {
            // Case is ignored, so letters that differ only in case count as equal; digit PINs are
            // compared exactly.
            if (screen.pinNumber.equalsIgnoreCase(reTypePass)) {
                screen.requestOtp(false);
                // The dialog is closed only after requestOtp has been called; the error branches
                // leave it open.
                dialog.dismiss();
            } else {
                confirmPinLayout.setError("PIN mismatch found");
                newPinLayout.setError(null);
            }
        }
    }

}
