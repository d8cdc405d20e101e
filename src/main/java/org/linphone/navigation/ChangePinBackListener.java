/*
 * Back button handler that makes a click behave exactly like pressing the system back key.
 */
package org.linphone.navigation;

import android.view.View;

class ChangePinBackListener implements View.OnClickListener {
    final ChangePinActivity activity;

    ChangePinBackListener(ChangePinActivity a) {
        this.activity = a;

    }


    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }


}
