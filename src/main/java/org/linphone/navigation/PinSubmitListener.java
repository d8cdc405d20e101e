/*
 * Handles the submit button of Screen1's PIN popup. It copies the typed PIN into the screen and
 * refuses an empty PIN with an error on the input layout. On API 23 and above, it first asks for
 * any missing runtime permissions and stops there. Otherwise it builds the login JSON from the
 * category id resource, the chosen country code, the mobile number and the PIN. It then starts a
 * new LoginTask on the screen's login URL and closes the popup.
 */
package org.linphone.navigation;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.ringie.R;

class PinSubmitListener implements View.OnClickListener {
    final Screen1.CheckUserTask handler;
    final EditText pinInput;
    final TextInputLayout pinLayout;

    PinSubmitListener(Screen1.CheckUserTask checkUserTask, EditText editText, TextInputLayout textInputLayout) {
        this.handler = checkUserTask;
        this.pinInput = editText;
        this.pinLayout = textInputLayout;
    }

    public void onClick(View view) {
        // The PIN is stored before the empty check, so even an empty entry replaces the screen's
        // pinNumber.
        this.handler.screen.pinNumber = this.pinInput.getText().toString();
        if (this.pinInput.getText().toString().length() == 0) {
            this.pinLayout.setError("Enter PIN");
            return;
        }
        Screen1.LoginTask loginTask;
        Screen1 screen1;
        // Below API 23 there are no runtime permission prompts, so the second block sends the same
        // request without checking permissions.
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime permissions must be granted before logging in
            if (!this.handler.screen.hasAllPermissions()) {
                this.handler.screen.requestAllPermissions();
                // The popup stays open and nothing is sent on this click, so the user has to press
                // submit again.
                return;
            }
            try {
                this.handler.screen.requestParams = new JSONObject();
                this.handler.screen.requestParams.put("category_id", this.handler.screen.getString(R.string.category_id));
                this.handler.screen.requestParams.put("country_code", this.handler.screen.countryCodePicker.getSelectedCountryCode());
                this.handler.screen.requestParams.put("mobile_number", this.handler.screen.mobileEditText.getText().toString());
                this.handler.screen.requestParams.put("pin_number", this.handler.screen.pinNumber);
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
            // A new task is made on every click, since an AsyncTask instance can only be executed
            // once.
            this.handler.screen.loginTask = this.handler.screen.new LoginTask();
            if (this.handler.screen.loginTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.handler.screen.loginTask.cancel(true);
                loginTask = this.handler.screen.loginTask;
                screen1 = this.handler.screen;
                // loginUrl is passed as the task's only parameter.
                loginTask.execute(new String[]{screen1.loginUrl});
            } else {
                loginTask = this.handler.screen.loginTask;
                screen1 = this.handler.screen;
                loginTask.execute(new String[]{screen1.loginUrl});
            }
            // The popup closes as soon as the task starts, not when it finishes. The progress
            // dialog and the result are handled by the task and LoginResponseListener.
            this.handler.screen.popupDialog.dismiss();
            return;
        }
        try {
            this.handler.screen.requestParams = new JSONObject();
            this.handler.screen.requestParams.put("category_id", this.handler.screen.getString(R.string.category_id));
            this.handler.screen.requestParams.put("country_code", this.handler.screen.countryCodePicker.getSelectedCountryCode());
            this.handler.screen.requestParams.put("mobile_number", this.handler.screen.mobileEditText.getText().toString());
            this.handler.screen.requestParams.put("pin_number", this.handler.screen.pinNumber);
        } catch (JSONException jSONException2) {
            jSONException2.printStackTrace();
        }
        this.handler.screen.loginTask = this.handler.screen.new LoginTask();
        if (this.handler.screen.loginTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.handler.screen.loginTask.cancel(true);
            loginTask = this.handler.screen.loginTask;
            screen1 = this.handler.screen;
            loginTask.execute(new String[]{screen1.loginUrl});
        } else {
            loginTask = this.handler.screen.loginTask;
            screen1 = this.handler.screen;
            loginTask.execute(new String[]{screen1.loginUrl});
        }
        this.handler.screen.popupDialog.dismiss();
    }
}
