/*
 * Binds a list of approval program entries to grid cells, each with the program name and a count
 * badge that is hidden when the count is empty. The screen size is measured once in the
 * constructor, and each cell's divider view is sized to a third of the screen width. setList swaps
 * in the caller's list and redraws.
 */
package net.telvonix.sxlb.ui.approval;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.entity.ApprovelGridItem;

public class ApprovalGridAdapter extends BaseAdapter {
    private ArrayList<ApprovelGridItem> list = new ArrayList<ApprovelGridItem>();
    private Context context;
    private int screenWidth;
    private int screenHeight;


    /**
     * Caches a cell's views on its tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        public TextView approvalgrid_item_name;
        public TextView approvalgrid_item_tip;
        private View diverView;
    }
    public ApprovalGridAdapter(Context context) {
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Keeps the caller's list itself, not a copy; a null list makes getCount return 0.
     */
    public void setList(ArrayList<ApprovelGridItem> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder  viewHolder;
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.approvalhome_item_layout, null);
            viewHolder.approvalgrid_item_name = (TextView) view.findViewById(R.id.approvalgrid_item_name);
            viewHolder.approvalgrid_item_tip = (TextView) view.findViewById(R.id.approvalgrid_item_tip);
            viewHolder.diverView = view.findViewById(R.id.item_diver);
            view.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) view.getTag();
        // The adapter only asks for positions below getCount, so list is non-null here.
        ApprovelGridItem item = list.get(i);
        viewHolder.approvalgrid_item_name.setText(item.pgmName);
        // Visibility is set in both branches because a recycled cell may still hold the previous
        // item's state.
        if (TextUtils.isEmpty(item.count)) {
            viewHolder.approvalgrid_item_tip.setVisibility(View.GONE);
        } else {
            viewHolder.approvalgrid_item_tip.setVisibility(View.VISIBLE);
            viewHolder.approvalgrid_item_tip.setText(item.count);
        }
        ViewGroup.LayoutParams layoutParams = viewHolder.diverView.getLayoutParams();
        // On a screen 1080 px wide the divider becomes 360 px high.
        layoutParams.height = screenWidth/3;
        viewHolder.diverView.setLayoutParams(layoutParams);

        return view;
    }
}
