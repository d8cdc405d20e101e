package org.linphone.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Handles the version-check reply: stores server settings on the activity, then either forces an
 * update or continues launching.
 */
class VersionCheckSuccessListener implements Response.Listener<JSONObject> {
    final LinphoneLauncherActivity activity;

    VersionCheckSuccessListener(LinphoneLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        // Any missing key or unparsable number lands in the catch below and shows the same toast.
        try {
            if (json.getBoolean("result")) {
                JSONObject data = json.getJSONObject("data");
                // Reads the stored flag before launchedFlag takes the reply's is_newserver value;
                // the redirect step compares the two.
                activity.updateChecked = activity.tunnelHelper.isNewServer();
                if (data.getInt("is_newserver") == 0) {
                    activity.launchedFlag = false;
                } else {
                    activity.launchedFlag = true;
                }
                activity.tunnelHelper.setDomain(data.getString("domain"));

                activity.serverAddress = data.getString("baseurl");
                activity.accountUser = data.getString("ip");
                activity.accountPassword = data.getInt("port") + "";

                try {
                    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    activity.lastUrl = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                data.getString("android_current_version");
                String android_minimum_version = data.getString("android_minimum_version");

                // Both are parsed as floats, so 2.5 below a minimum of 3.0 forces the update
                // dialog.
                if (Float.parseFloat(activity.lastUrl) < Float.parseFloat(android_minimum_version)) {
                    activity.showUpdateDialog(true);
                } else {
                    activity.handleLaunchIntent();
                }
            } else {
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
