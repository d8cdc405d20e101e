/*
 * Click handler that tells the current core to reset its log collection, fetching the core on each
 * click and doing nothing when none exists.
 */
package org.linphone.activities;

import android.view.View;

import org.linphone.CoreHolder;
import org.linphone.core.Core;

class ResetLogClickListener implements View.OnClickListener {
    final AboutActivity activity;

    ResetLogClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.resetLogCollection();
        }
    }
}
