/*
 * Shows short toasts through the application context App.ctx and checks whether a network
 * connection is up.
 */
package net.telvonix.sxlb.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import net.telvonix.sxlb.base.App;

public class Utils {

    public static void toast(String msg) {
        Toast.makeText(App.ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        Toast.makeText(App.ctx, resId, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false both when no network is active (a null info) and when one is active but
        // not yet connected.
        return info != null && info.isConnected();
    }
}
