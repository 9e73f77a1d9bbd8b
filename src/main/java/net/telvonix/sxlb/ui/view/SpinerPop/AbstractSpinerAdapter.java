/*
 * Adapter for a popup list of strings with one highlighted row. refreshData swaps in the list and
 * the selected index, then redraws. getView builds or reuses plain TextViews and colors the
 * selected row. IOnItemSelectListener is declared here for callers to use. The adapter never calls
 * it.
 */
package net.telvonix.sxlb.ui.view.SpinerPop;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉弹出框的列表Adapter，每行一个字符串
 */
public class AbstractSpinerAdapter extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(View view, int pos);
    }

    private Context mContext;
    private List<String> mItems = new ArrayList<String>();
    /**
     * Index of the highlighted row. Any value outside 0..getCount()-1, such as -1, highlights no
     * row.
     */
    private int mSelectedIndex;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    /**
     * The selected row is drawn with a light gray background.
     */
    public void refreshData(List<String> items, int selectedIndex) {
        // Keeps the caller's list itself, not a copy, so the caller's later changes show at the
        // next redraw. null becomes an empty list.
        mItems = items == null ? new ArrayList<String>() : items;
        mSelectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This cast works because every view this method returns is a TextView. Padding, size and
        // color are set only when the view is created.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    mContext.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(16);
            textView.setTextColor(Color.BLACK);
        }
        textView.setText(mItems.get(position));
        // The background is set on every call, not only on creation, because a reused view may
        // have been the selected row before.
        textView.setBackgroundColor(position == mSelectedIndex ? 0xFFE0E0E0 : Color.WHITE);
        return textView;
    }
}
