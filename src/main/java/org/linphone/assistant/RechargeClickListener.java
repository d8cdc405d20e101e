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
        if (TestActivity.voucherCodeField.getText().toString().trim().length() == 0) {
            TestActivity.voucherCodeField.setError("please enter the vouchercode!");
        }else{
            TestActivity.voucherCodeField.setError(null);
            if (activity.networkChecker.isConnected()) {
                String phoneNumber = activity.configStore.getUserDetails().get("SubscriberId");
                String rechargePassword = activity.configStore.getUserDetails().get("Password");
                String vouncerCode = TestActivity.voucherCodeField.getText().toString().trim();
                String httpMethod = "";
                if (activity.configStore.getSwitchIpDetails().get("switchip").toLowerCase().contains("http")) {
                    if (activity.configStore.getSwitchPortDetails().get("switchport") == 0) {
                        httpMethod = activity.configStore.getSwitchIpDetails().get("switchip") + "/";
                    } else {
                        httpMethod = activity.configStore.getSwitchIpDetails().get("switchip") + ":" + String.valueOf(activity.configStore.getSwitchPortDetails().get("switchport")) + "/";
                    }
                } else {
                    if (activity.configStore.getSwitchPortDetails().get("switchport") == 0) {
                        httpMethod = "http://" + activity.configStore.getSwitchIpDetails().get("switchip") + "/";
                    } else {
                        httpMethod = "http://" + activity.configStore.getSwitchIpDetails().get("switchip") + ":" + String.valueOf(activity.configStore.getSwitchPortDetails().get("switchport")) + "/";
                    }
                }
                String validateUrl = httpMethod + "RechargeUserJson.jsp?actionId=rechargeWithPassword&subscriberId=" + phoneNumber + "&pin=" + vouncerCode + "&password=" + rechargePassword + "&userId=" + phoneNumber;
                activity.showProgress("Requesting recharge...");
                AsyncTask otpTask = new OtpRequestTask(new VoucherResultCallback(this));
                if (activity.configStore.hasUserId()) {
                    otpTask.execute(httpMethod + "RechargeUserJson.jsp?",31,"rechargeWithPassword",phoneNumber,vouncerCode,rechargePassword,activity.configStore.getUserId());
                }else {
                    otpTask.execute(httpMethod + "RechargeUserJson.jsp?",3,"rechargeWithPassword",phoneNumber,vouncerCode,rechargePassword,phoneNumber);
                }
            } else {
                activity.showMessageDialog("No Internet Connection!", "Oops!");
            }
        }
    }
}
