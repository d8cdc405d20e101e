/*
 * Text watcher on the password field that passes each edit to the shared account creator and
 * updates two error labels. The creator's status decides whether the password error shows and
 * which message it carries. The confirm-password error shows whenever the two fields differ. The
 * activity then checks again whether the form is valid.
 */
package org.linphone.assistant;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.linphone.core.AccountCreator;
import org.ringie.R;

class PasswordTextWatcher implements TextWatcher {
    final EmailAccountCreationAssistantActivity activity;

    PasswordTextWatcher(EmailAccountCreationAssistantActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        AccountCreator.PasswordStatus status = AccountCreatorHolder.accountCreator.setPassword(s.toString());
        activity.passwordError.setVisibility(status == AccountCreator.PasswordStatus.Ok ? View.INVISIBLE : View.VISIBLE);
        // The two fields are also compared here, so editing the first field after the confirmation
        // was typed still updates the mismatch marker; for example, "abc" against "abd" shows it.
        activity.confirmPasswordError.setVisibility(
                s.toString().equals(activity.confirmPasswordField.getText().toString()) ? View.INVISIBLE : View.VISIBLE);

        // Any other non-Ok status shows the label with its earlier text unchanged.
        switch (status) {
            case TooShort:
                activity.passwordError.setText(activity.getString(R.string.password_too_short));
                break;
            case TooLong:
                activity.passwordError.setText(activity.getString(R.string.password_too_long));
                break;
            case InvalidCharacters:
                activity.passwordError.setText(activity.getString(R.string.invalid_characters));
                break;
            default:
                break;
        }
        activity.updateValidationState();
    }
}
