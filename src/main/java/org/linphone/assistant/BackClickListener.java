/*
 * Click handler that runs TestActivity's back-press handling and then calls finish, so the
 * activity closes whatever the back handling did.
 */
package org.linphone.assistant;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TestActivity activity;

    BackClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.finish();
    }
}
