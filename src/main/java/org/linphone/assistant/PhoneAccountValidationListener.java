/*
 * Reacts to the asynchronous AccountCreator results on the phone validation screen. A successful
 * account activation saves the account. A successful alias activation clears the stored linked
 * alias and closes the assistant. Any other status re-enables the validate button and shows the
 * error for that status.
 */
package org.linphone.assistant;

import org.linphone.core.AccountCreator;
import org.linphone.core.AccountCreatorListenerStub;
import org.linphone.core.tools.Log;
import org.linphone.settings.SettingsStore;

/**
 * AccountCreator listener for phone account validation assistant activity
 */
class PhoneAccountValidationListener extends AccountCreatorListenerStub {
    final PhoneAccountValidationAssistantActivity activity;

    PhoneAccountValidationListener(PhoneAccountValidationAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivateAccount(AccountCreator creator, AccountCreator.Status status, String response) {
        Log.i("[Phone Account Validation] onActivateAccount status is " + status);
        // AccountActivated is the only status treated as success here.
        if (status.equals(AccountCreator.Status.AccountActivated)) {
            activity.saveAccount();
        } else {
            // The validate button is turned back on so the user can try again, for example with a
            // corrected code.
            activity.validateButton.setEnabled(true);
            activity.showAccountError(status);
            if (status.equals(AccountCreator.Status.WrongActivationCode)) {
            }
        }
    }

    @Override
    public void onActivateAlias(AccountCreator creator, AccountCreator.Status status, String response) {
        Log.i("[Phone Account Validation] onActivateAlias status is " + status);
        if (status.equals(AccountCreator.Status.AccountActivated)) {
            // The pending linked alias is cleared once activation succeeds, before the assistant
            // is closed.
            SettingsStore.getInstance().setLinkedAlias("");
            activity.finishAssistant();
        } else {
            activity.validateButton.setEnabled(true);
            activity.showAccountError(status);
            if (status.equals(AccountCreator.Status.WrongActivationCode)) {
            }
        }
    }

}
