/*
 * Dialog button handler that replaces TestActivity's content with a no-internet message and hides
 * the up arrow. It writes to views held in TestActivity's static fields, which must already be
 * assigned.
 */
package org.linphone.assistant;

import android.content.DialogInterface;
import android.view.View;

class RetryInternetListener implements DialogInterface.OnClickListener {
    final TestActivity activity;

    RetryInternetListener(TestActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        TestActivity.messageText.setText("Please try after getting internet!");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TestActivity.contentLayout.setVisibility(View.GONE);
        TestActivity.messageText.setVisibility(View.VISIBLE);
        TestActivity.messageLayout.setVisibility(View.VISIBLE);
    }
}
