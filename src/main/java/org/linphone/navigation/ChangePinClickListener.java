/*
 * Handles the Save tap on the change-PIN screen. The three fields are checked in order, and only
 * the first empty one gets an error message. When the new and confirmed PIN agree, the JSON
 * request is built on activity.requestBody from the stored mobile number and country code, and a
 * new UpdatePinTask on the activity is run against activity.url. A mismatch shows a toast and an
 * error on the confirm field, and nothing is sent.
 */
package org.linphone.navigation;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.ringie.R;

/**
 * Validates the change-PIN form, then starts an UpdatePinTask that sends the old and new PIN.
 */
class ChangePinClickListener implements View.OnClickListener {
    final ChangePinActivity activity;
    final EditText oldPinField;
    final EditText newPinField;
    final EditText confirmPinField;
    /**
     * Each failing branch below sets an error on one of these views and clears it on the other
     * two, so at most one message shows at a time.
     */
    final TextView oldPinError;
    final TextView newPinError;
    final TextView confirmPinError;
    ChangePinClickListener(ChangePinActivity activity, EditText oldPinField, EditText newPinField, EditText confirmPinField, TextView oldPinError, TextView newPinError, TextView confirmPinError) {
        this.activity = activity;
        this.oldPinField = oldPinField;
        this.newPinField = newPinField;
        this.confirmPinField = confirmPinField;
        this.oldPinError = oldPinError;
        this.newPinError = newPinError;
        this.confirmPinError = confirmPinError;
    }

    @Override
    public void onClick(View view) {
        // These values are read once for the request. The emptiness checks below read the fields
        // again.
        String pass = oldPinField.getText().toString();
        String newPass = newPinField.getText().toString();
        String reTypePass = confirmPinField.getText().toString();
        // Order matters: old, then new, then confirm. Clearing the other errors removes stale
        // messages left by an earlier tap.
        if (oldPinField.getText().toString().length() == 0) {
            oldPinError.setError("Enter you old PIN");
            newPinError.setError(null);
            confirmPinError.setError(null);
        } else if (newPinField.getText().toString().length() == 0) {
            newPinError.setError("Enter you New PIN");
            confirmPinError.setError(null);
            oldPinError.setError(null);
        } else if (confirmPinField.getText().toString().length() == 0) {
            confirmPinError.setError("Re-enter PIN");
            newPinError.setError(null);
            oldPinError.setError(null);
        } else {
            // The comparison ignores case, so "ab" and "AB" would match; for digits it is plain
            // equality.
            if (newPass.equalsIgnoreCase(reTypePass)) {
                try {
                    SessionPrefs sessionPrefs = new SessionPrefs(activity);
                    // Both values come from the account-details map saved by SessionPrefs, under
                    // the keys "MobNumber" and "CountryCode".
                    String mobileNumber = sessionPrefs.getAccountDetails().get("MobNumber");
                    String countryCode = sessionPrefs.getAccountDetails().get("CountryCode");
                    // A fresh body replaces the one from any earlier tap. It lives on the activity
                    // and is not passed to the task.
                    activity.requestBody = new JSONObject();
                    activity.requestBody.put("category_id", activity.getString(R.string.category_id));
                    activity.requestBody.put("country_code", countryCode);
                    activity.requestBody.put("mobile_number", mobileNumber);
                    activity.requestBody.put("pin_number", pass);
                    activity.requestBody.put("new_pin_number", newPass);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An AsyncTask can be executed only once, so each valid tap builds a new instance.
                activity.updateTask = activity.new UpdatePinTask();
                if (activity.updateTask.getStatus() == AsyncTask.Status.RUNNING) {
                    activity.updateTask.cancel(true);
                    activity.updateTask.execute(activity.url);
                } else {
                    activity.updateTask.execute(activity.url);
                }
            } else {
                // Both a toast and a field error are shown for a mismatch, and no request is made.
                Toast.makeText(activity, "PIN mismatch found!", Toast.LENGTH_SHORT).show();
                confirmPinError.setError("PIN mismatch found");
                newPinError.setError(null);
                oldPinError.setError(null);
            }
        }
    }
}
