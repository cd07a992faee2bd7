/*
 * Reports connectivity as the text On or Off, so callers compare strings rather than test a
 * boolean.
 */
package alrario.soft.wfmtechnician.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports "On" when a network is connected, "Off" otherwise.
 */
public class NetworkStatus {

    public static String isInternetPresent(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as Off.
        return info != null && info.isConnected() ? "On" : "Off";
    }
}
