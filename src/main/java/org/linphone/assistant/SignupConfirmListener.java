/*
 * Yes-button handler for the signup confirmation. It resets the stored account data, stops the
 * background LinphoneService and restarts the flow at Screen1, then finishes TestActivity.
 */
package org.linphone.assistant;

import android.content.DialogInterface;
import android.content.Intent;

import org.linphone.LinphoneService;
import org.linphone.navigation.Screen1;
import org.ringie.R;

class SignupConfirmListener implements DialogInterface.OnClickListener {
    final SignupClickListener owner;

    SignupConfirmListener(SignupClickListener owner) {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // Clears the saved country and mobile pair and sets the balance to the loading text with a
        // "false" flag before leaving.
        owner.activity.configStore.saveCountryMobile("", "");
        owner.activity.configStore.saveBalance("false", owner.activity.getString(R.string.loading_credit));
        owner.activity.stopService(new Intent(Intent.ACTION_MAIN).setClass(owner.activity, LinphoneService.class));
        Intent intent = new Intent(owner.activity, Screen1.class);
        // If Screen1 is already in the task, the activities above it are finished rather than
        // another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
