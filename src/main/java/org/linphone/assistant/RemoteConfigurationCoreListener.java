/*
 * Receives the core's configuring result after a remote provisioning fetch. It hides the progress
 * bar and re-enables the fetch button. On success it marks provisioning done and closes the
 * assistant; on failure it shows a toast.
 */
package org.linphone.assistant;

import android.view.View;
import android.widget.Toast;

import org.linphone.core.ConfiguringState;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.settings.SettingsStore;
import org.ringie.R;

/**
 * Core listener for remote configuration activity
 */
class RemoteConfigurationCoreListener extends CoreListenerStub {
    final RemoteConfigurationAssistantActivity activity;

    RemoteConfigurationCoreListener(RemoteConfigurationAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfiguringStatus(Core core, ConfiguringState status, String message) {
        // The activity's core listener is removed on the first status report, so each fetch gets
        // one answer; the submit listener adds it again before each core restart.
        core.removeListener(activity.coreListener);
        activity.progressBar.setVisibility(View.GONE);
        activity.fetchButton.setEnabled(true);
        // States other than Successful and Failed only reset the progress bar and button.
        if (status == ConfiguringState.Successful) {
            SettingsStore.getInstance().markRemoteProvisioningDone();
            activity.finishAssistant();
        } else if (status == ConfiguringState.Failed){
            Toast.makeText(activity, activity.getString(R.string.remote_provisioning_failure), Toast.LENGTH_LONG).show();
        }
    }
}
