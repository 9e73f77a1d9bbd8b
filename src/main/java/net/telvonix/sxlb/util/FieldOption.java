/*
 * Fetches option lists for several fields in one request and turns each target TextView into a
 * picker. After init's request returns, bind wires the i-th target to the i-th list: a tap opens a
 * dialog of names, and a choice sets the text and tag.
 */
package net.telvonix.sxlb.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.sxlb.util.ActionUtil.ActionRequestUtil;
import net.telvonix.sxlb.util.ActionUtil.ParseCallback;
import net.telvonix.sxlb.util.responseBean.FieldOptionBean;
import net.telvonix.sxlb.util.responseBean.NameValueBean;

/**
 * 字段选项选择：targets[i] 点击后从 tables[i]/fields[i] 的服务器选项中选取，显示名称，tag 保存值
 */
public class FieldOption {

    public static void init(final Activity activity, String[] tables, String[] fields, final TextView[] targets) {
        ActionRequestUtil.getFieldOption(tables, fields, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean bean) {
                if (e != null) {
                    // On failure no target gets a click listener, and the error message appears as
                    // a toast.
                    Utils.toast(e.getMessage());
                    return;
                }
                // Stops at the shorter of targets and returned lists, so extra targets stay
                // unbound.
                for (int i = 0; i < targets.length && i < bean.fields.length; i++) {
                    bind(activity, targets[i], bean.fields[i]);
                }
            }
        });
    }

    private static void bind(final Activity activity, final TextView target, final ArrayList<NameValueBean> options) {
        // Names are copied once, at bind time, to build the dialog's item list.
        final String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).name;
        }
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row; it lines up with options because names was
                        // built from options in the same order.
                        target.setText(options.get(which).name);
                        target.setTag(options.get(which).value);
                    }
                }).show();
            }
        });
    }
}
