/*
 * Reports whether the device has a usable active network by asking the system connectivity service
 * through the application context, and treats a missing service or a missing active network as
 * offline.
 */
package syvavan.senseme.com.effects.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkAvailable(Context context) {

        // get Connectivity Manager object to check connection
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections

        if (cm == null) {
            return false;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no connection at all, and isAvailable() also rules
        // out a network that exists but cannot currently be used.
        if (activeNetwork != null && activeNetwork.isAvailable()) {
            return true;
        }
        return false;
    }
}
