/*
 * Receives the result of the recharge request that RechargeClickListener starts. The progress
 * dialog is always dismissed first. A non-null JSON response then goes to the activity's voucher
 * handler, and a null one shows a try-later warning titled with the app name.
 */
package org.linphone.assistant;

import org.json.JSONObject;
import org.linphone.navigation.JsonCallback;
import org.ringie.R;

class VoucherResultCallback implements JsonCallback {
    final RechargeClickListener owner;

    VoucherResultCallback(RechargeClickListener owner) {
        this.owner = owner;
    }

    public void onResponse(JSONObject response) {
        owner.activity.progressDialog.dismiss();
        if (response != null) {
            owner.activity.handleVoucherResponse(response);
        } else {
            String userPhone = owner.activity.configStore.getAccountDetails().get("SubscriberId");
            String pin = TestActivity.voucherField.getText().toString().trim();
            owner.activity.showMessageDialog("Please try after sometime...", owner.activity.getString(R.string.app_name) + " Warning");
        }
    }
}
