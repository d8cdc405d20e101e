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
     * Returns true only when the mobile or Wi-Fi network reports CONNECTED. Every other state, or
     * a missing connectivity service, yields false.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // network types 0 and 1 are mobile and Wi-Fi
            if (connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
                    || connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
            if (connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.DISCONNECTED
                    || connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED) {
                return false;
            }
        }
        return false;
    }
}
