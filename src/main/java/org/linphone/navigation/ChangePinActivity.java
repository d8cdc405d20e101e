/*
 * Screen for changing the account PIN and for mailing logs. onCreate builds the change-pin
 * endpoint from the stored base URL. It then wires the back arrow, the update button (which gets
 * the three PIN inputs and their hint labels) and the send-log button, and creates a Core
 * listener. That listener is added to the shared Core in onResume and removed in onPause, so it
 * only gets events while this screen is in front. UpdatePinTask posts requestBody to url on a
 * worker thread and keeps the reply's status and message in activity fields. It then shows a
 * blocking alert whose button runs ChangePinFinishListener.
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
     * Created in onCreate and attached to the Core only between onResume and onPause.
     */
    CoreListenerStub coreListener;
    ImageView backButton;
    Button updateButton;
    /**
     * message and status are filled from the server reply inside UpdatePinTask.doInBackground and
     * read in its onPostExecute.
     */
    String message;
    SessionPrefs prefs;
    /**
     * UpdatePinTask sends this as is, and this class never assigns it, so it must be set before
     * the task runs.
     */
    JSONObject requestBody;
    JSONObject response;
    ProgressDialog progressDialog;
    String status;
    String url;
    /**
     * An AsyncTask instance can run only once, so each update needs a new UpdatePinTask.
     */
    ChangePinActivity.UpdatePinTask updateTask;

    @Override
    public void onBackPressed() {
        // The dialer is started before finishing, so going back always lands on DialerActivity
        // rather than on whatever screen was below in the stack.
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
        // The URL is read once at creation. A base URL saved later through SessionPrefs.saveSwitch
        // is not seen until the activity is created again.
        this.url = this.prefs.getBaseUrl().get("baseurl") + "/api/change-pin";
        this.updateButton = (Button) findViewById(R.id.update);
        TextView textView = (TextView) findViewById(R.id.oldpinhint);
        EditText editText = (EditText) findViewById(R.id.edt_otp01);
        TextView textView2 = (TextView) findViewById(R.id.pinhint);
        EditText editText2 = (EditText) findViewById(R.id.edt_otp1);
        TextView textView3 = (TextView) findViewById(R.id.repinhint);
        EditText editText3 = (EditText) findViewById(R.id.edt_otp11);
        // The listener gets the three PIN fields and then their three hint labels, with each group
        // in the same order.
        this.updateButton.setOnClickListener(new ChangePinClickListener(this, editText, editText2, editText3, textView, textView2, textView3));
        findViewById(R.id.send_log).setOnClickListener(new LogUploadClickListener(this));
        // Only created here. It starts receiving Core events once onResume adds it.
        this.coreListener = new LogUploadStateListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared after onPause has already detached it from the Core.
        this.coreListener = null;
        super.onDestroy();
    }

    protected void onPause() {
        Core core = CoreHolder.getCore();
        // CoreHolder.getCore can return null here, and both onPause and onResume skip the listener
        // change in that case.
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

    private void showAlert(String str, String str2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must press OKAY, which runs
        // ChangePinFinishListener.
        builder.setCancelable(false);
        builder.setTitle(str2);
        builder.setMessage(str);
        builder.setPositiveButton("OKAY", new ChangePinFinishListener(this));
        builder.create().show();
    }

    /**
     * Opens a mail chooser addressed to a fixed log address, with the app name plus " Logs" as
     * subject and str as body. If no app can handle the intent, the error is only logged.
     */
    void sendLogs(String str) {
        String string = getString(R.string.app_name);
        Intent intent = new Intent("android.intent.action.SEND");
        String[] strArr = new String[]{"logs@mail.example"};
        intent.putExtra("android.intent.extra.EMAIL", strArr);
        intent.putExtra("android.intent.extra.SUBJECT", string + " Logs");
        intent.putExtra("android.intent.extra.TEXT", str);
        intent.setType("application/zip");
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Log.e(e);
        }
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread. doInBackground calls the API on a
     * worker thread and stores the results in the activity. onPostExecute closes the dialog and
     * reports the outcome.
     */
    class UpdatePinTask extends AsyncTask<String, Void, Void> {
        protected Void doInBackground(String... strArr) {
            // Only spaces and newlines in the URL are turned into %20, and every other character
            // is left alone. For example, "a b\nc" becomes "a%20b%20c".
            strArr[0] = strArr[0].replace(" ", "%20");
            strArr[0] = strArr[0].replace("\n", "%20");
            ChangePinActivity changePinActivity = ChangePinActivity.this;
            // A null result stays in response, and onPostExecute then shows the try-again-later
            // alert.
            changePinActivity.response = ApiClient.request(strArr[0], changePinActivity.requestBody);
            ChangePinActivity changePinActivity2 = ChangePinActivity.this;
            JSONObject jSONObject = changePinActivity2.response;
            if (jSONObject != null) {
                // If "status" is missing, neither field changes. If only "message" is missing,
                // status is updated but message keeps its earlier value, which may be null.
                try {
                    changePinActivity2.status = jSONObject.getString("status");
                    ChangePinActivity.this.message = ChangePinActivity.this.response.getString("message");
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
            ChangePinActivity changePinActivity = ChangePinActivity.this;
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            changePinActivity.progressDialog = new ProgressDialog(changePinActivity);
            ChangePinActivity.this.progressDialog.setMessage("please wait...");
            ChangePinActivity.this.progressDialog.setCancelable(false);
            ChangePinActivity.this.progressDialog.show();
        }

        protected void onPostExecute(Void voidR) {
            ChangePinActivity.this.progressDialog.dismiss();
            ChangePinActivity changePinActivity = ChangePinActivity.this;
            String string;
            // There are three outcomes. No reply shows a generic retry warning, a status of
            // exactly "true" shows success, and anything else shows the server's message as a
            // warning.
            if (changePinActivity.response != null) {
                ChangePinActivity changePinActivity2;
                // Only the exact text "true" counts as success. Any other status, including null,
                // goes to the warning branch.
                if ("true".equals(changePinActivity.status)) {
                    changePinActivity2 = ChangePinActivity.this;
                    changePinActivity2.showAlert("PIN changed sucessfully!", changePinActivity2.getString(R.string.app_name) + " Success");
                    return;
                }
                changePinActivity2 = ChangePinActivity.this;
                String warning = changePinActivity2.message;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(ChangePinActivity.this.getString(R.string.app_name));
                string = " Warning";
                stringBuilder.append(string);
                changePinActivity2.showAlert(warning, stringBuilder.toString());
                return;
            }
            changePinActivity = ChangePinActivity.this;
            string = "Please try after sometime...";
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(ChangePinActivity.this.getString(R.string.app_name));
            stringBuilder2.append(" Warning");
            changePinActivity.showAlert(string, stringBuilder2.toString());
        }
    }
}
