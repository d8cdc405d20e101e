/*
 * Collects a provisioning URL, either typed into a field or brought back by the QR screen. The
 * work goes to helper listeners that each receive this activity: one for the fetch button, one for
 * the QR button and one core listener. The fields stay package-visible so those helpers can reach
 * the views.
 */
package org.linphone.assistant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import org.linphone.core.CoreListenerStub;
import org.ringie.R;

/**
 * Takes the app's configuration from a URL, typed or read from a QR code.
 */
public class RemoteConfigurationAssistantActivity extends AccountCreatorHolder {
    EditText urlField;
    Button fetchButton;
    ProgressBar progressBar;
    CoreListenerStub coreListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectedToLauncher) {
            return;
        }
        setContentView(R.layout.assistant_remote_configuration);
        urlField = findViewById(R.id.remote_url);
        fetchButton = findViewById(R.id.assistant_fetch);
        progressBar = findViewById(R.id.progress);
        coreListener = new RemoteConfigurationCoreListener(this);
        fetchButton.setOnClickListener(new RemoteConfigurationSubmitListener(this));
        findViewById(R.id.assistant_qr).setOnClickListener(new RemoteConfigurationQrClickListener(this));
    }

    /** True when the camera may be used; otherwise asks for it. */
    boolean checkCameraPermission() {
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // A false return means the request is still pending, so the caller has to try again once
        // the user answers. Request code 0 identifies that answer.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1, RESULT_OK and data is taken. Its "URL" extra is the
        // key under which the QR screen returns its read text. Cancelled or other results leave
        // the field as it was.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            urlField.setText(data.getStringExtra("URL"));
        }
    }
}
