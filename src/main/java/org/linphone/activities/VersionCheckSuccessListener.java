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
                // Reads the stored flag before newServer takes the reply's is_newserver value;
                // the redirect step compares the two.
                activity.storedNewServer = activity.sessionPrefs.isNewServer();
                if (data.getInt("is_newserver") == 0) {
                    activity.newServer = false;
                } else {
                    activity.newServer = true;
                }
                activity.sessionPrefs.setDomain(data.getString("domain"));

                activity.serverAddress = data.getString("baseurl");
                activity.sipIp = data.getString("ip");
                activity.sipPort = data.getInt("port") + "";

                try {
                    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    activity.versionName = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                data.getString("android_current_version");
                String minimumVersion = data.getString("android_minimum_version");

                // Compared number by number between the dots, so 2.5 below a minimum of 3.0
                // forces the update dialog, and 1.10 is newer than 1.9.
                if (compareVersions(activity.versionName, minimumVersion) < 0) {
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

    /** Below, equal or above zero as version a is older than, the same as or newer than b; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int order = Integer.compare(i < partsA.length ? Integer.parseInt(partsA[i]) : 0, i < partsB.length ? Integer.parseInt(partsB[i]) : 0);
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }
}
