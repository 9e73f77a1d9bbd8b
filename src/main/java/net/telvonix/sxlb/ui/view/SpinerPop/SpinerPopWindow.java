/*
 * Shows a list of strings in a dropdown popup under an anchor view and reports which row was
 * picked. The constructor places an AbstractSpinerAdapter in a ListView and makes that list the
 * popup's content. refreshData feeds items to the adapter, and showAsDropDown records the anchor
 * and sizes the popup. A row tap closes the popup and passes the stored anchor and the row
 * position to the listener set with setItemListener.
 */
package net.telvonix.sxlb.ui.view.SpinerPop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 下拉选择弹出框
 */
public class SpinerPopWindow extends PopupWindow {

    private AbstractSpinerAdapter mAdapter;
    private ListView mListView;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemListener;
    // The view last given to showAsDropDown. It is handed back to onItemClick, where callers
    // switch on its id.
    private View mAnchor;

    public SpinerPopWindow(Activity activity) {
        super(activity);
        mAdapter = new AbstractSpinerAdapter(activity);
        mListView = new ListView(activity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes on every pick, even when no listener is set.
                dismiss();
                if (mItemListener != null) {
                    mItemListener.onItemClick(mAnchor, position);
                }
            }
        });
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take back presses and key events, and outside-touchable lets a
        // tap outside it close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemListener = listener;
    }

    public void refreshData(List<String> items) {
        refreshData(items, 0);
    }

    public void refreshData(List<String> items, int selectedIndex) {
        mAdapter.refreshData(items, selectedIndex);
    }

    /**
     * Without a width set by the caller the popup is as wide as the anchor.
     */
    @Override
    public void showAsDropDown(View anchor) {
        mAnchor = anchor;
        // This runs only while the width is still WRAP_CONTENT and the anchor has been laid out.
        // Once set, the width stays for later shows, so an anchor 300 px wide fixes the popup at
        // 300 px.
        if (getWidth() == ViewGroup.LayoutParams.WRAP_CONTENT && anchor.getWidth() > 0) {
            setWidth(anchor.getWidth());
        }
        super.showAsDropDown(anchor);
    }
}
