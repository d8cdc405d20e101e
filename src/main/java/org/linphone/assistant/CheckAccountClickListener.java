/*
 * Click handler that asks the shared account creator whether the entered account exists. It first
 * hides the invalid-identifier marker and sets the default domain, because the existence check
 * runs against whatever domain the creator holds. Any status other than RequestOk shows the marker
 * again, logs the status and passes it to the activity for handling.
 */
package org.linphone.assistant;

import android.view.View;

import org.linphone.core.AccountCreator;
import org.linphone.core.tools.Log;
import org.ringie.R;

class CheckAccountClickListener implements View.OnClickListener {
    final EmailAccountCreationAssistantActivity activity;

    CheckAccountClickListener(EmailAccountCreationAssistantActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.displayInvalidIdentifier(false);
        AccountCreatorHolder.accountCreator.setDomain(activity.getString(R.string.default_domain));
        AccountCreator.Status status = AccountCreatorHolder.accountCreator.isAccountExist();
        if (status != AccountCreator.Status.RequestOk) {
            activity.displayInvalidIdentifier(true);
            Log.e("[Email Account Creation] isAccountExists returned " + status);
            activity.handleAccountStatus(status);
        }
    }
}
