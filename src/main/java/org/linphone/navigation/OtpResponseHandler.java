/*
 * Receives the OTP request result. It always dismisses the progress dialog first. A parsed reply
 * goes to OTPVerification.handleResponse; a null reply, which covers any network or parse failure,
 * shows a warning asking to retry.
 */
package org.linphone.navigation;

import org.json.JSONObject;
import org.ringie.R;

class  OtpResponseHandler implements JsonCallback {

    final OtpSendClickListener clickListener;

    OtpResponseHandler(OtpSendClickListener outer) {

        this.clickListener = outer;
    }


    @Override
    public void onResponse(JSONObject data) {

        clickListener.activity.progressDialog.dismiss();

        if (data != null) {


            clickListener.activity.handleResponse(data);
        }
        else {

            clickListener.activity.showDialog("Please try after sometime...", clickListener.activity.getString(R.string.app_name) + " Warning");


        }

    }


}
