/*
 * Text watcher on the username field that checks every edit by passing the whole text to the
 * shared account creator. The returned status controls the error label, which is hidden but keeps
 * its space when the status is Ok and otherwise shows a matching message. After that, the activity
 * works out again whether the form can be submitted.
 */
package org.linphone.assistant;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.linphone.core.AccountCreator;

class EmailTextWatcher implements TextWatcher {
    final EmailAccountCreationAssistantActivity activity;

    EmailTextWatcher(EmailAccountCreationAssistantActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        AccountCreator.UsernameStatus status = AccountCreatorHolder.accountCreator.setUsername(s.toString());
        activity.usernameError.setVisibility(status == AccountCreator.UsernameStatus.Ok ? View.INVISIBLE : View.VISIBLE);
        activity.usernameError.setText(activity.getUsernameErrorMessage(status));
        activity.updateValidationState();
    }
}
