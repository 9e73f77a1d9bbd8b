package net.telvonix.sxlb.util.HttpUtils;

/**
 * The app's HTTP client, over xUtils' HttpUtils.
 */
public class HttpUtils extends com.lidroid.xutils.HttpUtils {

    /**
     * Nothing is registered beside the plain client, so there is nothing to release.
     */
    public static void unregisterSafeHttpUtils() {
    }
}
