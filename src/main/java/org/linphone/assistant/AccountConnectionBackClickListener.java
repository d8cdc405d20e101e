/*
 * Forwards a click on the account connection screen's back control to the activity's goBack, using
 * the activity passed at construction.
 */
package org.linphone.assistant;

import android.view.View;

class AccountConnectionBackClickListener implements View.OnClickListener {
    final AccountConnectionAssistantActivity activity;

    AccountConnectionBackClickListener(AccountConnectionAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
