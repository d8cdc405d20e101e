/*
 * Screen with buttons to upload or reset the Core's collected logs, each handled by a click
 * listener given this activity. showLogUploadProgress marks an upload as running and shows a
 * dialog the user cannot dismiss. A LogUploadStateListener is attached to the Core only while the
 * screen is in front, from onResume to onPause.
 */
package org.linphone.activities;

import android.app.ProgressDialog;
import android.os.Bundle;

import org.linphone.CoreHolder;
import org.linphone.core.Core;
import org.ringie.R;

/**
 * About the app: the collected logs to upload or reset.
 */
public class AboutActivity extends BaseActivity {
    /**
     * Package-private, like the dialog, so the classes of this package that are handed this
     * activity can reach them.
     */
    boolean logUploadInProgress;
    ProgressDialog uploadProgressDialog;
    private final LogUploadStateListener listener = new LogUploadStateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        findViewById(R.id.upload_log).setOnClickListener(new UploadLogClickListener(this));
        findViewById(R.id.reset_log).setOnClickListener(new ResetLogClickListener(this));
    }

    void showLogUploadProgress() {
        logUploadInProgress = true;
        uploadProgressDialog = new ProgressDialog(this);
        uploadProgressDialog.setMessage("Uploading logs…");
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.addListener(listener);
        }
    }

    @Override
    protected void onPause() {
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.removeListener(listener);
        }
        super.onPause();
    }
}
