/*
 * Screen for changing the PIN. onCreate builds the change-pin endpoint from the stored base URL
 * and hands this activity, the three PIN fields and their hint views to the update button's click
 * listener. UpdatePinTask sends requestBody to a given URL off the main thread through
 * ApiClient.request. It keeps the reply, status and message in the activity's fields, shows a
 * blocking progress dialog before the call and an alert with the outcome after it. A log-upload
 * core listener is attached only between onResume and onPause, and onBackPressed returns to
 * DialerActivity.
 */
package org.linphone.navigation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.CoreHolder;
import org.linphone.activities.DialerActivity;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.tools.Log;
import org.ringie.R;

public class ChangePinActivity extends AppCompatActivity {
    /**
     * Built in onCreate, added to the Core in onResume and removed in onPause, so it only gets
     * events while this screen is in front.
     */
    CoreListenerStub coreListener;
    ImageView backButton;
    Button updateButton;
    String message;
    SessionPrefs prefs;
    /**
     * Sent by UpdatePinTask, so it has to be filled before the task executes.
     */
    JSONObject requestBody;
    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * onPostExecute, together with status and message.
     */
    JSONObject response;
    ProgressDialog progressDialog;
    String status;
    String url;
    ChangePinActivity.UpdatePinTask updateTask;

    /**
     * Opens DialerActivity and finishes this one before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DialerActivity.class));
        finish();
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_pin);
        this.prefs = new SessionPrefs(this);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setOnClickListener(new ChangePinBackListener(this));
        // getBaseUrl falls back to a built-in server address, so url is built even before any base
        // URL was saved.
        this.url = this.prefs.getBaseUrl().get("baseurl") + "/api/change-pin";
        this.updateButton = (Button) findViewById(R.id.update);
        TextView oldPinError = (TextView) findViewById(R.id.oldpinhint);
        EditText oldPinField = (EditText) findViewById(R.id.edt_otp01);
        TextView newPinError = (TextView) findViewById(R.id.pinhint);
        EditText newPinField = (EditText) findViewById(R.id.edt_otp1);
        TextView confirmPinError = (TextView) findViewById(R.id.repinhint);
        EditText confirmPinField = (EditText) findViewById(R.id.edt_otp11);
        this.updateButton.setOnClickListener(new ChangePinClickListener(this, oldPinField, newPinField, confirmPinField, oldPinError, newPinError, confirmPinError));
        findViewById(R.id.send_log).setOnClickListener(new LogUploadClickListener(this));
        // Only created here; onResume does the registering once a Core exists.
        this.coreListener = new LogUploadStateListener(this);
    }

    @Override
    protected void onDestroy() {
        this.coreListener = null;
        super.onDestroy();
    }

    protected void onPause() {
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.removeListener(this.coreListener);
        }
        super.onPause();
    }

    protected void onResume() {
        Core core = CoreHolder.getCore();
        if (core != null) {
            core.addListener(this.coreListener);
        }
        super.onResume();
    }

    /**
     * Not cancelable, so the dialog closes only through the OKAY button.
     */
    private void showAlert(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OKAY", new ChangePinFinishListener(this));
        builder.create().show();
    }

    /**
     * Puts logsUrl in the mail body. If no app can take the chooser intent, the exception is only
     * logged and nothing else happens.
     */
    void sendLogs(String logsUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"logs@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Logs");
        intent.putExtra(Intent.EXTRA_TEXT, logsUrl);
        intent.setType("application/zip");
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Log.e(e);
        }
    }

    class UpdatePinTask extends AsyncTask<String, Void, Void> {
        protected Void doInBackground(String... urls) {
            // Only spaces and newlines are escaped, so "a b\nc" becomes "a%20b%20c" and other
            // characters pass unchanged.
            urls[0] = urls[0].replace(" ", "%20");
            urls[0] = urls[0].replace("\n", "%20");
            response = ApiClient.request(urls[0], requestBody);
            // A null reply leaves status and message untouched, and onPostExecute then shows the
            // generic retry alert.
            if (response != null) {
                try {
                    // If either key is missing, getString throws and the fields keep whatever they
                    // held before, possibly from an earlier run.
                    status = response.getString("status");
                    message = response.getString("message");
                } catch (JSONException e) {
                    android.util.Log.e("Error", e.getMessage());
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user can't act on the screen until onPostExecute dismisses
            // it.
            progressDialog = new ProgressDialog(ChangePinActivity.this);
            progressDialog.setMessage("please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            if (response != null) {
                // Only the exact string "true" counts as success. Any other status shows the
                // server's message.
                if ("true".equals(status)) {
                    showAlert("PIN changed sucessfully!", getString(R.string.app_name) + " Success");
                    return;
                }
                showAlert(message, getString(R.string.app_name) + " Warning");
                return;
            }
            showAlert("Please try after sometime...", getString(R.string.app_name) + " Warning");
        }
    }
}
