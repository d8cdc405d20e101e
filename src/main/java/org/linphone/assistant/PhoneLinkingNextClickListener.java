/*
 * Forwards a click on the phone linking screen's next control to the activity's goNext, using the
 * activity passed at construction.
 */
package org.linphone.assistant;

import android.view.View;

class PhoneLinkingNextClickListener implements View.OnClickListener {
    final PhoneAccountLinkingAssistantActivity activity;

    PhoneLinkingNextClickListener(PhoneAccountLinkingAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goNext();
    }
}
