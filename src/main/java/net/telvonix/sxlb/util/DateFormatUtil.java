/*
 * Formats the current moment as yyyy-MM-dd in the device's default time zone; Locale.US keeps the
 * digits ASCII.
 */
package net.telvonix.sxlb.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormatUtil {

    /**
     * 当前日期 yyyy-MM-dd, 与DateChooseView写入的格式相同
     */
    public static String getNowDateHString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
