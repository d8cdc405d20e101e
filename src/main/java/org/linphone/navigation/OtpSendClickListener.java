/*
 * Handles a tap that requests a one-time password. It clears the activity's timerRunning flag,
 * then checks connectivity. When the device is online, it builds a base URL from the SessionPrefs
 * switch IP and port, shows a progress message, and starts an OtpRequestTask whose result goes to
 * an OtpResponseHandler wrapping this listener. When offline, it shows a dialog. The listener
 * reads and changes the OTPVerification activity's fields directly.
 */
package org.linphone.navigation;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

class OtpSendClickListener implements View.OnClickListener {

        final OTPVerification activity;

        OtpSendClickListener(OTPVerification a) {

                this.activity = a;

        }
        @Override
        public void onClick(View v) {
                String jsonUrl = "";
                // Cleared before the network check, so the flag is reset even when the device is
                // offline.
                activity.timerRunning = false;
                if (activity.networkChecker.isNetworkConnected()) {

                        activity.resendButton.setVisibility(View.VISIBLE);
                        activity.signupButton.setVisibility(View.VISIBLE);
                        final SessionPrefs sessionPrefs = new SessionPrefs(activity);




                        if(sessionPrefs.getSwitchIp().get("switchip").toLowerCase().contains("http"))
                        {
                                if(sessionPrefs.getSwitchPort().get("switchport") == 0)
                                {
                                        jsonUrl =  sessionPrefs.getSwitchIp().get("switchip") + "/";
                                }
                                else
                                {
                                        jsonUrl = sessionPrefs.getSwitchIp().get("switchip")  + ":" + String.valueOf(sessionPrefs.getSwitchPort().get("switchport")) + "/";
                                }

                        }
                        else
                        {
                                if(sessionPrefs.getSwitchPort().get("switchport") == 0)
                                {
                                        jsonUrl =  "http://" + sessionPrefs.getSwitchIp().get("switchip") + "/";
                                }
                                else
                                {
                                        jsonUrl = "http://" + sessionPrefs.getSwitchIp().get("switchip")  + ":" + String.valueOf(sessionPrefs.getSwitchPort().get("switchport")) + "/";
                                }


                        }

                        // The progress message is shown before the task starts, so it is visible
                        // while the request runs.
                        activity.showProgress("Requesting OTP...");
                        AsyncTask<Object, String, JSONObject> clientOTP = new OtpRequestTask(new OtpResponseHandler(this));

                        // The two branches differ in the second argument, 10 or 0, and only the
                        // first passes the session domain as a fifth argument.
                        if (sessionPrefs.isNewServer()) {

                                // substring(0, length) keeps the whole country code, so the number
                                // sent is the country code followed directly by the mobile number,
                                // for example "91" then the digits.
                                clientOTP.execute(jsonUrl + "ott/ott.jsp?", 10, "sendOTP", (activity.countryCode).substring(0, activity.countryCode.length()) + activity.mobileNumber, sessionPrefs.getDomain());
                        } else {
                                clientOTP.execute(jsonUrl + "ott/ott.jsp?", 0, "sendOTP", (activity.countryCode).substring(0, activity.countryCode.length()) + activity.mobileNumber);



                        }

                } else {

                        activity.showDialog("No Internet Connection!", "Oops!");


                }





        }
}
