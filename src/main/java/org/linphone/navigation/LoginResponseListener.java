/*
 * Receives the login reply for Screen1's LoginTask. It always closes the progress dialog first. A
 * non-null reply then goes to handleLoginResponse, and a null one shows a try-again-later warning
 * titled with the app name.
 */
package org.linphone.navigation;

import org.json.JSONObject;
import org.ringie.R;

class LoginResponseListener implements JsonCallback {
    final Screen1.LoginTask task;

    LoginResponseListener(Screen1.LoginTask loginTask) {
        this.task = loginTask;
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        this.task.screen.progressDialog.dismiss();
        if (jSONObject != null) {
            this.task.screen.handleLoginResponse(jSONObject);
        } else {
            Screen1 screen1 = this.task.screen;
            screen1.showAlertDialog("Please try after sometime...", screen1.getString(R.string.app_name) + " Warning");
        }
    }
}
