/*
 * Back button handler. When other activities are below this one in the task, it simply finishes
 * it. When it is the task root, it starts LinphoneLauncherActivity, closes the whole affinity and
 * suppresses the transition animation.
 */
package org.linphone.navigation;

import android.content.Intent;
import android.view.View;

import org.linphone.activities.LinphoneLauncherActivity;

class OfferBackClickListener implements View.OnClickListener {

    final OfferActivity activity;

    OfferBackClickListener(OfferActivity a) {
        this.activity = a;

    }

    @Override
    public void onClick(View v) {

        if (!activity.isTaskRoot()) {

            activity.finish();
        } else {
            Intent intent = new Intent(activity, LinphoneLauncherActivity.class);
            activity.startActivity(intent);
            activity.finishAffinity();
            activity.overridePendingTransition(0, 0);

        }

    }


}
