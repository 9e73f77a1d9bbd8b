package net.telvonix.sxlb.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表无数据时显示提示文字
 */
public class ListEmptyFiller {

    /**
     * The text view is added to the list's parent right after the list and shares its layout
     * params. ListView shows it in place of the list while the adapter (without header and
     * footer rows) is empty.
     */
    public static void fill(Activity activity, ListView listView, String text) {
        TextView emptyView = new TextView(activity);
        emptyView.setText(text);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setTextSize(16);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(ListView.GONE);
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.addView(emptyView, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
        listView.setEmptyView(emptyView);
    }
}
