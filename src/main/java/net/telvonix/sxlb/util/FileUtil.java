/*
 * Formats a byte count with binary units and one decimal, so 1536 gives 1.5KB; Locale.US keeps a
 * dot as the decimal mark.
 */
package net.telvonix.sxlb.util;

import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 字节数转为显示文字, 如 512B, 12.3KB, 1.5MB
     */
    public static String getSize(int bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }
}
