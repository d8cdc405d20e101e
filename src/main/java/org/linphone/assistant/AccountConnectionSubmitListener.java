/*
 * Handles the connect button of the account connection screen by filling the shared AccountCreator
 * from the form. In username mode it saves a username and password account; in phone mode it
 * starts account recovery.
 */
package org.linphone.assistant;

import android.view.View;

import org.linphone.core.AccountCreator;
import org.linphone.core.tools.Log;
import org.ringie.R;

/**
 * Listener for account connection assistant activity submit button
 */
class AccountConnectionSubmitListener implements View.OnClickListener {
    final AccountConnectionAssistantActivity activity;

    AccountConnectionSubmitListener(AccountConnectionAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountCreatorHolder.accountCreator.setDomain(activity.getString(R.string.default_domain));
        // The button is disabled before any request so a second tap cannot start another one; in
        // this listener only the recovery failure path turns it back on.
        activity.connectButton.setEnabled(false);
        // The switch picks the login mode: checked means username and password, unchecked means
        // recovery by phone number.
        if (activity.usernameLoginSwitch.isChecked()) {
            AccountCreatorHolder.accountCreator.setUsername(activity.usernameField.getText().toString());
            AccountCreatorHolder.accountCreator.setPassword(activity.passwordField.getText().toString());

            activity.saveAccount();

        } else {
            // Recover phone account
            AccountCreatorHolder.accountCreator.setUsername(activity.phoneNumberField.getText().toString());

            AccountCreator.Status status = AccountCreatorHolder.accountCreator.recoverAccount();
            // Only RequestOk means the recovery request was sent; on any other status the error is
            // logged and shown, and the button can be pressed again.
            if (status != AccountCreator.Status.RequestOk) {
                Log.e("[Account Connection] recoverAccount returned " + status);
                activity.connectButton.setEnabled(true);
                activity.showAccountError(status);
            }
        }
    }
}
