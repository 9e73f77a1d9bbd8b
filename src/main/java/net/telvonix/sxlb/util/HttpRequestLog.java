/*
 * Writes a request's URL and parameters, joined by "?", to the error log.
 */
package net.telvonix.sxlb.util;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;

public class HttpRequestLog {

    public static void e(String tag, String url, RequestParams params) {
        Log.e(tag, url + "?" + params);
    }
}
