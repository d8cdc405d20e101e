/*
 * Forwards a click on the account connection screen's next control to the activity's goNext, using
 * the activity passed at construction.
 */
package org.linphone.assistant;

import android.view.View;

class AccountConnectionNextClickListener implements View.OnClickListener {
    final AccountConnectionAssistantActivity activity;

    AccountConnectionNextClickListener(AccountConnectionAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goNext();
    }
}
