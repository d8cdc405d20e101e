/*
 * Forwards a click on the phone linking screen's back control to the activity's goBack, using the
 * activity passed at construction.
 */
package org.linphone.assistant;

import android.view.View;

class PhoneLinkingBackClickListener implements View.OnClickListener {
    final PhoneAccountLinkingAssistantActivity activity;

    PhoneLinkingBackClickListener(PhoneAccountLinkingAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
