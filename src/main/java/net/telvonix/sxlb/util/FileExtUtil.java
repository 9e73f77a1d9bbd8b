/*
 * Maps a file extension to one of four attachment icons, ignoring case and dots, so ".PDF" and
 * "pdf" both give the PDF icon.
 */
package net.telvonix.sxlb.util;

import java.util.Locale;

import net.telvonix.sxlb.R;

/**
 * 按扩展名取附件图标
 */
public class FileExtUtil {

    public static int getExtIcon(String ext) {
        // null becomes empty and so falls through to the generic icon.
        String e = ext == null ? "" : ext.toLowerCase(Locale.US).replace(".", "");
        if (e.equals("jpg") || e.equals("jpeg") || e.equals("png") || e.equals("gif") || e.equals("bmp")) {
            return R.drawable.ext_icon_image;
        } else if (e.equals("doc") || e.equals("docx") || e.equals("xls") || e.equals("xlsx")
                || e.equals("ppt") || e.equals("pptx") || e.equals("txt")) {
            return R.drawable.ext_icon_doc;
        } else if (e.equals("pdf")) {
            return R.drawable.ext_icon_pdf;
        }
        return R.drawable.ext_icon_other;
    }
}
