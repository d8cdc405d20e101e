package org.linphone.navigation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectivityChecker {

    private Context context;

    public NetworkConnectivityChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the mobile or Wi-Fi network reports CONNECTED. Every other state, a
     * network the device lacks (no mobile radio, say), or a missing connectivity service, yields
     * false.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // a device without one of these networks has no info for it
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                    || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
                return true;
            }
            if ((mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED)
                    || (wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED)) {
                return false;
            }
        }
        return false;
    }
}
