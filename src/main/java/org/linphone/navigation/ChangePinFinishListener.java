package org.linphone.navigation;

import android.content.DialogInterface;
import android.content.Intent;

import org.linphone.activities.DialerActivity;

class ChangePinFinishListener implements DialogInterface.OnClickListener {
    final ChangePinActivity activity;
    ChangePinFinishListener(ChangePinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens DialerActivity and finishes this activity, so Back does not return to the change-PIN
        // screen.
        Intent mainActivity = new Intent(activity, DialerActivity.class);
        activity.startActivity(mainActivity);
        activity.finish();
    }

}
