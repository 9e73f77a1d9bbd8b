/*
 * Converts dp to pixels with the system display density, rounded to the nearest pixel.
 */
package net.telvonix.sxlb.util;

import android.content.res.Resources;

/**
 * dp 与 px 的换算
 */
public class PixelUtils {

    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
