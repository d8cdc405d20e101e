/*
 * Validates the URL typed on the remote configuration screen, stores it as the provisioning URL
 * and restarts the core so the configuration is fetched. The activity's core listener reports the
 * outcome.
 */
package org.linphone.assistant;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import org.linphone.CoreHolder;
import org.linphone.core.Core;
import org.linphone.settings.SettingsStore;
import org.ringie.R;

/**
 * Submit listener for remote configuration activity
 */
class RemoteConfigurationSubmitListener implements View.OnClickListener {
    final RemoteConfigurationAssistantActivity activity;

    RemoteConfigurationSubmitListener(RemoteConfigurationAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = activity.urlField.getText().toString();

        // Only text matching Android's WEB_URL pattern is stored; anything else shows the failure
        // toast and changes nothing.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.fetchButton.setEnabled(false);
            SettingsStore.getInstance().setRemoteProvisioningUrl(url);

            Core core = CoreHolder.getCore();
            // The config is synced so the new URL is written before the restart. The listener is
            // attached before restartCore so the configuring status from the restart reaches it.
            // With no core, the restart still runs but no listener is attached.
            if (core != null) {
                core.getConfig().sync();
                core.addListener(activity.coreListener);
            }
            CoreHolder.getInstance().restartCore();
        } else {
            Toast.makeText(activity, activity.getString(R.string.remote_provisioning_failure), Toast.LENGTH_LONG).show();
        }
    }
}
