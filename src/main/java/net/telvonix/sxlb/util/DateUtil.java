/*
 * Trims date-time strings to their date part and parses yyyy-MM-dd text. Null input becomes an
 * empty string, and unparseable text becomes null.
 */
package net.telvonix.sxlb.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 取日期部分(前10位 yyyy-MM-dd), 如 "2016-04-12 08:30:00" 得 "2016-04-12"
     */
    public static String getDate(String date) {
        if (date == null) {
            return "";
        }
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /**
     * 解析 yyyy-MM-dd, 格式不对时返回null
     */
    public static Date parseDate(String date) {
        try {
            // parse reads only the start of the string and is lenient by default, so a trailing
            // time is ignored and out-of-range fields roll over.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
