/*
 * Handles taps on the recharge button by checking the voucher field and network access, then
 * starting an OtpRequestTask with the subscriber's stored credentials and the voucher code. The
 * base server address is built from the stored switch IP and port. The result is passed to a
 * VoucherResultCallback that wraps this listener. The voucher field is read as a static member of
 * TestActivity, so it must be set before any click arrives.
 */
package org.linphone.assistant;

import android.os.AsyncTask;
import android.view.View;

import org.linphone.navigation.OtpRequestTask;

class RechargeClickListener implements View.OnClickListener {
    final TestActivity activity;

    RechargeClickListener(TestActivity activity) {
        this.activity = activity;
    }
    public void onClick(View view) {
        // An empty or whitespace-only voucher only marks the field with an error, and no request
        // is sent.
        if (TestActivity.voucherField.getText().toString().trim().length() == 0) {
            TestActivity.voucherField.setError("please enter the vouchercode!");
        }else{
            // Clears any earlier error so a valid voucher no longer shows the old message.
            TestActivity.voucherField.setError(null);
            if (activity.networkChecker.isNetworkConnected()) {
                String phoneNumber = activity.configStore.getAccountDetails().get("SubscriberId");
                String rechargePassword = activity.configStore.getAccountDetails().get("Password");
                String voucherCode = TestActivity.voucherField.getText().toString().trim();
                String httpMethod = "";
                if (activity.configStore.getSwitchIp().get("switchip").toLowerCase().contains("http")) {
                    // A port of 0 means no ":port" part is added.
                    if (activity.configStore.getSwitchPort().get("switchport") == 0) {
                        httpMethod = activity.configStore.getSwitchIp().get("switchip") + "/";
                    } else {
                        httpMethod = activity.configStore.getSwitchIp().get("switchip") + ":" + String.valueOf(activity.configStore.getSwitchPort().get("switchport")) + "/";
                    }
                } else {
                    if (activity.configStore.getSwitchPort().get("switchport") == 0) {
                        httpMethod = "https://" + activity.configStore.getSwitchIp().get("switchip") + "/";
                    } else {
                        httpMethod = "https://" + activity.configStore.getSwitchIp().get("switchip") + ":" + String.valueOf(activity.configStore.getSwitchPort().get("switchport")) + "/";
                    }
                }
                String validateUrl = httpMethod + "RechargeUserJson.jsp?actionId=rechargeWithPassword&subscriberId=" + phoneNumber + "&pin=" + voucherCode + "&password=" + rechargePassword + "&userId=" + phoneNumber;
                activity.showProgress("Requesting recharge...");
                AsyncTask otpTask = new OtpRequestTask(new VoucherResultCallback(this));
                // In new-server mode the task gets 31 and the configured domain as its last
                // argument. Otherwise it gets 3 and the phone number again.
                if (activity.configStore.isNewServer()) {
                    otpTask.execute(httpMethod + "RechargeUserJson.jsp?",31,"rechargeWithPassword",phoneNumber,voucherCode,rechargePassword,activity.configStore.getDomain());
                }else {
                    otpTask.execute(httpMethod + "RechargeUserJson.jsp?",3,"rechargeWithPassword",phoneNumber,voucherCode,rechargePassword,phoneNumber);
                }
            } else {
                activity.showMessageDialog("No Internet Connection!", "Oops!");
            }
        }
    }
}
