/*
 * Click handler that starts uploading the core's collected logs; progress and the result come back
 * through core listener callbacks, and a missing core makes the click do nothing.
 */
package org.linphone.activities;

import android.view.View;

import org.linphone.CoreHolder;
import org.linphone.core.Core;

class UploadLogClickListener implements View.OnClickListener {
    final AboutActivity activity;

    UploadLogClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.uploadLogCollection();
        }
    }
}
